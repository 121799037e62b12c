/*
 * Request body for deleting one goods category by id, with the caller key.
 */
package com.dorrizo.fenvavex.activity.business.category.entity.req;

/**
 * 删除商品分类请求实体类
 */
public class BusinessDeleteGoodsCategoryReqBody {

    public String key;
    public String id;
}
