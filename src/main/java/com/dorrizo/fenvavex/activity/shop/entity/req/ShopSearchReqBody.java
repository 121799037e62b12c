package com.dorrizo.fenvavex.activity.shop.entity.req;

/**
 * 商品：搜索请求
 *
 */

public class ShopSearchReqBody {

    /** 搜索关键字 */
    public String s;

    /** 当前第几页数据 */
    public String curpage;
}
