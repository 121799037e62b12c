package com.dorrizo.fenvavex.activity.shop.entity.req;

/**
 * 商城：一级商品列表请求
 *
 */

public class ShopFirstLevelListReqBody {

    /** 一级分类的ID */
    public String gca_id;

    /** 当前页数目 */
    public String curpage;
}
