/*
 * Request fields for fetching one page of a topic's comments.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicCommentListReqBody {
    public String curpage;//起始页为1
    public String theme_id;//话题id
}
