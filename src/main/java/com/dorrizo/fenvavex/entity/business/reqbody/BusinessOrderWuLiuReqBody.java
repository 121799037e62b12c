/*
 * Request holder of a key and an order id, both strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 编辑物流信息
 */
public class BusinessOrderWuLiuReqBody {
    public String key;
    public String order_id;//订单id

}
