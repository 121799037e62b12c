/*
 * Paged request holder: a key and the page number as a string.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 消息列表
 *
 */
public class BusinessSystemInfoListReqBody {
    public String key;
    public String curpage;

}
