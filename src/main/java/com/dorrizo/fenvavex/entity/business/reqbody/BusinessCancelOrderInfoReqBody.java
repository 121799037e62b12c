/*
 * Request holder that carries only a key string.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 获取取消订单理由表
 */
public class BusinessCancelOrderInfoReqBody {
   public String key;
}
