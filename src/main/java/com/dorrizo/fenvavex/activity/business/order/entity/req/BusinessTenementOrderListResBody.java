/*
 * Shape of an order list response with paging fields. datas holds pay_sn, add_time and a list of
 * orders. Each order carries a single extend_order_goods object rather than a list. The per-order
 * and goods types are Serializable so they can be written with Java serialization.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.req;

import java.io.Serializable;
import java.util.List;

public class BusinessTenementOrderListResBody {

    public DatasObj datas;
    public int code;
    /**
     * Paging values are typed int here, so the JSON must carry them as numbers or numeric text.
     */
    public int page_total;
    public int hasmore;

    public static class DatasObj {
        public String pay_sn;
        /**
         * Declared as Object so any JSON type is accepted; readers must check its runtime type
         * before use.
         */
        public Object add_time;
        /**
         * order_id : 298
         * store_id : 5
         * order_sn : 017748
         * state_desc : 等待卖家发货
         * order_amount : 105.00
         * shipping_fee : 0.00
         * goods_amount : 105.00
         * order_state : 20
         * if_spay_price : 1
         * if_cancel : 1
         */
        public List<OrderListObj> order_list;

        /**
         * Serializing an order also writes its extend_order_goods, which is why the nested type
         * implements Serializable too.
         */
        public static class OrderListObj implements Serializable {
            public String order_id;
            public String store_id;
            public String order_sn;
            public String buyer_name;
            public String state_desc;
            public String order_amount;
            public String shipping_fee;
            public String goods_amount;
            /**
             * Kept as text, so comparisons are string comparisons, e.g. "20" in the sample above.
             */
            public String order_state;
            public String if_spay_price;
            public String if_cancel;
            /**
             * rec_id : 291
             * order_id : 298
             * goods_id : 1000099
             * goods_name : 111
             * goods_price : 52.50
             * goods_num : 2
             * goods_image : 04809829148269684.jpg
             * commis_rate : 0
             * gc_id : 3001
             * store_id : 5
             * goods_type : 5
             * promotions_id : 0
             * goods_pay_price : 105.00
             * goods_amount : 105.00
             * beginDate : 05月20日
             * endDate : 07月31日
             * goods_faddress : 解放碑
             */
            public ExtendOrderGoodsObj extend_order_goods;

            /**
             * Every field is text, including prices such as "105.00", so any arithmetic needs
             * explicit parsing.
             */
            public static class ExtendOrderGoodsObj implements Serializable {
                public String rec_id;
                public String order_id;
                public String goods_id;
                public String goods_name;
                public String goods_price;
                public String goods_num;
                public String goods_image;
                public String commis_rate;
                public String gc_id;
                public String store_id;
                public String buyer_id;
                public String goods_type;
                public String promotions_id;
                public String goods_pay_price;
                public String goods_amount;
                public String goods_url;
                public String beginDate;
                public String endDate;
                public String goods_faddress;
            }
        }
    }
}
