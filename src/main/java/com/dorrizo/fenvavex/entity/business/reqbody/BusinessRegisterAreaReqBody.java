/*
 * Request holder with a parent area id and a depth, both strings, and no key.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 商家注册地址
 *
 */
public class BusinessRegisterAreaReqBody {
    public String area_parent_id;
    public String area_deep;
}
