/*
 * Shape of an order list response. The status and paging fields are held as text. datas carries an
 * ArrayList of order summaries.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.res;

import java.util.ArrayList;

public class BusinessSceneryOrderListResBody {

    /**
     * datas : {"order_list":[{"order_id":"1696","order_sn":"207416","order_state":"0","order_state_text":"待付款","order_amount":"5000.00","goods_name":"梵蒂冈","goods_image":"23782569776159608.png","goods_price":"5000.00","goods_num":"1","if_cancel":true}]}
     * code : 0
     * hasmore : false
     * page_total : 1
     */
    public DatasObj datas;
    /**
     * The sample sends code, hasmore and page_total as a number, a boolean and a number, but all
     * three are kept as Strings, e.g. hasmore becomes "false".
     */
    public String code;
    public String hasmore;
    public String page_total;

    public static class DatasObj {
        /**
         * order_id : 1696
         * order_sn : 207416
         * order_state : 0
         * order_state_text : 待付款
         * order_amount : 5000.00
         * goods_name : 梵蒂冈
         * goods_image : 23782569776159608.png
         * goods_price : 5000.00
         * goods_num : 1
         * if_cancel : true
         */
        public ArrayList<OrderListObj> order_list;

        public static class OrderListObj {
            public String order_id;
            public String order_sn;
            public String store_name;
            public String order_state;
            public String order_state_text;
            public String order_amount;
            public String goods_name;
            public String goods_image;
            public String goods_price;
            public String goods_num;
            /**
             * The only boolean field here; in the sample it arrives as true.
             */
            public boolean if_cancel;
        }
    }
}
