/*
 * Request holder with a key, an order id and cancel_info text, all strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 取消订单
 */
public class BusinessCancelOrderReqBody {
    public String key;
    public String order_id;
    public String cancel_info;
}
