/*
 * Request fields for fetching one page of topics within a group.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityTopicListReqBody {
    public String circle_id;//圈子id
    public String curpage;//当前页
    public String member_id;//会员id
}
