/*
 * Holds the result of sending a comment on a topic, as strings.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

public class CommunitySendTopicCommentDataObj {
    public String success;//1成功，0失败
    public String error;
}
