/*
 * Request fields for fetching one page of follow-up replies to a topic.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicReplyListReqBody {

    public String theme_id;//话题id
    public String reply_id;//追评id,最初追评列表传0
    public String curpage;//起始页为1
}
