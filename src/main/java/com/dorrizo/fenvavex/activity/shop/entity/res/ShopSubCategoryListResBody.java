/*
 * Response for one page of goods under a second-level category, with hasmore and page_total for
 * paging.
 */
package com.dorrizo.fenvavex.activity.shop.entity.res;

import java.util.List;

/**
 * 商城：二级商品列表返回
 *
 */

public class ShopSubCategoryListResBody {

    /** 返回的状态码 */
    public int code;

    /** 返回的数据 */
    public DatasObj datas;

    /** 数据 */
    public static class DatasObj {

        /** 商品列表 */
        public List<GoodsListObj> goods_list;

        /**
         * Has the same fields as the first-level GoodsListObj.
         */
        public static class GoodsListObj {
            /** 商品ID */
            public String goods_id;
            /** 商品名称 */
            public String goods_name;
            /** 商品图片 */
            public String goods_image;
            /** 原价 */
            public String goods_marketprice;
            /** 特惠价 */
            public String goods_price;
            /** 广告词 */
            public String goods_jingle;
            /** 商品跳转链接地址 */
            public String goods_url;
        }
    }

    /** 是否还有更多（1：有，0：没有） */
    public String hasmore;

    /** 服务端实际返回为一个数字，代表页数的总数 */
    public String page_total;
}
