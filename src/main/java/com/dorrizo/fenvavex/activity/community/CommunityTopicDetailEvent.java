package com.dorrizo.fenvavex.activity.community;

/**
 * Holds the index of a comment, which defaults to 0, and the comment's reply_id.
 */
public class CommunityTopicDetailEvent {
    private int mCommentIndex = 0;
    private String mReplyId;

    public CommunityTopicDetailEvent(int commentIndex, String replyId){
        this.mCommentIndex = commentIndex;
        this.mReplyId = replyId;
    }

    public String getReplyId(){
        return mReplyId;
    }

    public int getCommentIndex(){
        return mCommentIndex;
    }
}
