/*
 * Request holder that carries only a key string.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 选择物流信息
 */
public class BusinessChooseWuLiuReqBody {
    public String key;
}
