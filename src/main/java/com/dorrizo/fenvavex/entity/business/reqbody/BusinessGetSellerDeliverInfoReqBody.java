/*
 * Request holder that carries only a key string.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 商家默认发货信息设置
 *
 */
public class BusinessGetSellerDeliverInfoReqBody {
    public String key;
}
