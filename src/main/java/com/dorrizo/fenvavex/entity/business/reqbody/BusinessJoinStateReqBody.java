/*
 * Request holder that carries only a key string.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 商家加盟状态
 *
 */
public class BusinessJoinStateReqBody {
    public String key;
}
