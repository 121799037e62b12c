/*
 * Request holder with a key and an area id, both plain strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 添加地址一级分类
 *
 */
public class BusinessAddAddressReqBody {
    public String key;
    public String area_id;//填写1请求所有省份的列表

}
