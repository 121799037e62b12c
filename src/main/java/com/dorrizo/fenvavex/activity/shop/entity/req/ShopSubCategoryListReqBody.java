package com.dorrizo.fenvavex.activity.shop.entity.req;

/**
 * 商城：二级商品列表请求
 *
 */

public class ShopSubCategoryListReqBody {

    /** 当前页数目 */
    public String curpage;

    /** 一级分类的ID */
    public String gca_parent_id;

    /** 二级分类的ID */
    public String gca_id;
}
