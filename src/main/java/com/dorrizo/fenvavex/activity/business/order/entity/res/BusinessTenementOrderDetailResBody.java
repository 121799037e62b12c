/*
 * Shape of a single order's detail response. The order fields, buyer contact and chat link sit
 * directly in datas. Alongside them are one goods object and a list of check-in guests.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.res;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessTenementOrderDetailResBody {

    public DatasObj datas;
    public int code;

    public static class DatasObj {
        public String order_id;
        public String order_sn;
        public String add_time;
        public String state_desc;
        public String order_amount;
        public String shipping_fee;
        public String order_goods_sum;
        public String payment_name;
        public String contact_name;
        public String contact_phone;
        /**
         * goods_image : 13373882015938284.png
         * goods_name : 腾冲火山热海2日游
         * promotion_price : 1278.00
         * goods_num : 1
         * goods_pay_price : 4255
         * beginDate : 03月20日
         * endDate : 05月31日
         * goods_faddress : 腾冲热海
         */
        @SerializedName("goods_list")
        public GoodsListObj goodsInfo;
        /**
         * One entry per guest, holding the name, sex, birth date and card number.
         */
        public List<CheckinListObj> checkin_list;
        public String if_deliver;
        public String chat_url;

        public static class GoodsListObj {
            public String store_name;
            public String goods_image;
            public String goods_name;
            public String promotion_price;
            public String goods_num;
            /**
             * Typed int, unlike the String prices beside it, so only whole numbers fit, e.g. 4255
             * in the sample.
             */
            public int goods_pay_price;
            public String beginDate;
            public String endDate;
            public String goods_faddress;
            public String goods_price;
        }

        public static class CheckinListObj {
            public String checkin_name;
            public String checkin_sex;
            public String checkin_birth;
            public String checkin_usercard;
        }
    }
}
