/*
 * Request body for one page of favourite goods, with the page number sent as text.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class FavouriteGoodsReqBody {
    public String key;
    public String curpage;
}
