/*
 * Shape of a single order's detail response. datas wraps one order_one_info object. All of its
 * fields are text except vr_code_desc, which varies in type.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.res;

public class BusinessSceneryOrderDetailResBody {

    /**
     * datas : {"order_one_info":{"add_time":"2017-05-24 15:02:29","goods_image":"12109826272032028.png","goods_name":"葡萄牙里斯本","goods_num":"1","goods_price":"5000.00","payment_name":"请完成手机端付款","order_amount":"5000.00","vr_code_desc":[],"order_sn":"207420","order_state":"0","close_time":"0","close_reason":"未付款订单生成1天后被关闭","order_cancel_day":1495612229}}
     * code : 0
     */
    public DatasObj datas;
    public int code;

    public static class DatasObj {
        public BusinessSceneryOrderDetailInfoObj order_one_info;

        public static class BusinessSceneryOrderDetailInfoObj {
            /**
             * In the sample this arrives as already formatted date-time text, not a number.
             */
            public String add_time;
            public String goods_image;
            public String goods_name;
            public String goods_num;
            public String goods_price;
            public String payment_name;
            public String order_amount;
            public String order_sn;
            public String order_state;
            public String close_time;
            public String close_reason;
            public String vr_code;
            /**
             * A date text, or an empty array when the order has none, as in the sample above.
             */
            public Object vr_code_desc;
            /**
             * The sample sends this value as a JSON number, but it is kept as text, so callers
             * must parse it before comparing.
             */
            public String order_cancel_day;
            public String buyer_name;
            public String buyer_phone;
            public String chat_url;
        }
    }
}
