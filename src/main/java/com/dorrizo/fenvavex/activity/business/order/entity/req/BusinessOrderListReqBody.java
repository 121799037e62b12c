/*
 * Fields posted to fetch a page of orders filtered by order_state.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.req;

public class BusinessOrderListReqBody {
    public String key;
    public String curpage;
    public String order_state;
}
