/*
 * Request fields for posting a reply to a topic: member key, answer id, topic id and text.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunitySendTopicCommentReqBody {
    public String key;//用户key
    public String answer_id;//回复id
    public String theme_id;//话题id
    public String replycontent;//回复内容
}
