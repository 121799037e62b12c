/*
 * Request body for editing a goods category by id, carrying its key, state, sort, name and image.
 */
package com.dorrizo.fenvavex.activity.business.category.entity.req;

/**
 * 编辑商品分类请求实体类
 */
public class BusinessEditGoodsCategoryReqBody {

    public String key;
    public String id;
    public String state;
    public String sort;
    public String name;
    public String image;
}
