/*
 * Request body for one page of favourite stores; same shape as the goods request.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class FavouriteStoreReqBody {
    public String key;
    public String curpage;
}
