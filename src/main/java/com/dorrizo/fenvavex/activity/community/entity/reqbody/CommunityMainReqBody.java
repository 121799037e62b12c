/*
 * Request fields for fetching one page of the community main page.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityMainReqBody {
    public String curpage;//当前页数
    public String member_id;//会员id
}
