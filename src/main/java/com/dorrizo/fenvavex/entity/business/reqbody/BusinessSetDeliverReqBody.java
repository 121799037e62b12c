/*
 * Request holder of a key and an order id, both strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 订单发货
 */
public class BusinessSetDeliverReqBody {
    public String key;
    public String order_id; //订单id
}
