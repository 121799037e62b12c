/*
 * One goods entry, where price and sales count are strings, not numbers.
 */
package com.dorrizo.fenvavex.activity.travel.entity.obj;

public class TravelListObj {
    public String goods_image;
    public String goods_jingle;
    public String goods_name;
    public String goods_price;
    public String goods_salenum;
    public String goods_url;
}
