/*
 * Request holder that pairs a key with an address id.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 商家默认发货信息设置
 *
 */
public class BusinessSetDefaultSellerInfoReqBody {
    public String key;
    public String address_id;
}
