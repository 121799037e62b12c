/*
 * Request fields for fetching one page of the group list.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityGroupListReqBody {
    public String curpage;//当前页
    public String member_id;//会员id
}
