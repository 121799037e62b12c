/*
 * Request holder of a key and a message id, sm_id.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 消息详情
 *
 */
public class BusinessSystemInfoDetailReqBody {
    public String key;
    public String sm_id;

}
