package com.dorrizo.fenvavex.activity.business.category.entity.req;

/**
 * 【商家】商品分类列表请求实体类
 */
public class BusinessGoodsCategoryListReqBody {

    /**
     * This is the only field sent, so the request has no paging or filter.
     */
    public String key;//	string true 用户KEY
}
