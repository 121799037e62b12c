/*
 * Request body removing one favourite, identified by fav_id.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class UnfavouriteGoodsReqBody {
    public String key;
    public String fav_id;
}
