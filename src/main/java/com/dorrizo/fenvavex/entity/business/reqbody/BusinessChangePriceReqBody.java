/*
 * Request holder of a key and an order id, both strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 订单改价（获取商品信息等详情）
 */
public class BusinessChangePriceReqBody {
    public String key;
    public String order_id; //订单id
}
