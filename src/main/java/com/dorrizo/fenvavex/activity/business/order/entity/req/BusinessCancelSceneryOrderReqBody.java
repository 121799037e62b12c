/*
 * Fields posted to cancel an order: member key, order id and state_info.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.req;

public class BusinessCancelSceneryOrderReqBody {
    public String key;
    public String order_id;
    public String state_info;
}
