/*
 * Request body for creating a goods category, carrying the caller key, name, state, sort order and
 * image.
 */
package com.dorrizo.fenvavex.activity.business.category.entity.req;

/**
 * 创建商品分类请求实体类
 */
public class BusinessCreateGoodsCategoryReqBody {

    public String key;
    public String name;
    public String state;
    public String sort;
    public String image;//商品分类图片
}
