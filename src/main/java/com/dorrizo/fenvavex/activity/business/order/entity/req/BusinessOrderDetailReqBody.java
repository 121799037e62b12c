/*
 * Fields posted to fetch one order's detail: member key, order id and store id.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.req;

public class BusinessOrderDetailReqBody {
    public String key;
    public String order_id;
    public String store_id;
}
