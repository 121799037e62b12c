/*
 * Response for one page of a first-level category. On page 1, ShopFragment fills its header with
 * adv_list as a slider and sub_category as a horizontal strip. It appends each page's goods_list
 * to its grid. When hasmore is "0", the fragment stops paging.
 */
package com.dorrizo.fenvavex.activity.shop.entity.res;

import java.io.Serializable;
import java.util.List;

/**
 * 商城：一级商品列表返回
 *
 */

public class ShopFirstLevelListResBody {

    /** 返回的状态码 */
    public int code;

    /** 返回的数据 */
    public DatasObj datas;

    /** 数据 */
    public static class DatasObj {

        /**
         * Read only on page 1. When non-empty, each entry becomes one slide, and img is passed
         * as-is as the slide image.
         */
        public List<AdvListObj> adv_list;
        /**
         * Read only on page 1. When non-empty, it fills the horizontal strip, and the whole list
         * is passed on when an item is tapped.
         */
        public List<SubCategoryObj> sub_category;

        /**
         * Appended to the grid on each page. A null or empty list leaves the grid unchanged.
         */
        public List<GoodsListObj> goods_list;
        public int type;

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

        /**
         * Serializable because ShopFragment puts a list of these into a Bundle as an Intent extra.
         */
        public static class SubCategoryObj implements Serializable {

            /** 二级分类id */
            public String gca_id;
            /** 二级分类的父类ID */
            public String gca_parent_id;
            /** 二级分类名称 */
            public String gca_name;
            /** 二级分类图片 */
            public String gca_image;
            /** 二级分类描述 */
            public String gca_desc;

        }

        /**
         * One slide. Its click opens url in a web view only when url starts with "http".
         */
        public static class AdvListObj {

            /** 商品跳转链接地址 */
            public String url;

            /** 服务端实际返回为一个一维字符串数据 */
            public String img;
        }
    }

    /** 是否还有更多（1：有，0：没有） */
    public String hasmore;
    /** 服务端实际返回为一个数字，代表页数的总数 */
    public String page_total;
}
