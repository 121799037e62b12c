/*
 * Request fields for querying whether a member has joined a group.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityGroupJoinStateReqBody {
    public String circle_id;//圈子id
    public String key;//会员key
}
