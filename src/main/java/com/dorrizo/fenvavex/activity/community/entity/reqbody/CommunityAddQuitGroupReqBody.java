/*
 * Request fields for joining or quitting a group: the group id and member key.
 */
package com.dorrizo.fenvavex.activity.community.entity.reqbody;

public class CommunityAddQuitGroupReqBody {
    public String circle_id;//圈子id
    public String key;//会员key
}
