/*
 * Request holder with only a parent category id; unlike most bodies here, it has no key.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 商品分类
 *
 */
public class BusinessGoodsCategoryReqBody {

    public String gc_parent_id;//填写0请求顶部分类
}
