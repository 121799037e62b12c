package com.dorrizo.fenvavex.activity.community;

/**
 * Holds the index of a comment, which defaults to 0.
 */
public class CommunityTopicDetailEvent {
    private int mCommentIndex = 0;

    public CommunityTopicDetailEvent(int commentIndex){
        this.mCommentIndex = commentIndex;
    }

    public int getCommentIndex(){
        return mCommentIndex;
    }
}
