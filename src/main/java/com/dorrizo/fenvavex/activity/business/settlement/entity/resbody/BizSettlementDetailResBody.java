/*
 * Response shape for the settlement detail call: code, plus datas holding the bill summary in
 * bill_info and its orders in order_list. Every amount, time and state is a String, so callers
 * must parse numbers themselves. The sample values in the trailing comments show amounts as
 * decimal text and times as ten-digit timestamps.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.resbody;

import java.util.List;

public class BizSettlementDetailResBody {
    public DatasObj datas;
    public int code;

    public static class DatasObj {

        /**
         * Either order_list or bill_info stays null when the JSON omits it, because nothing here
         * gives them defaults.
         */
        public List<OrderListObj> order_list;
        public BillInfoObj bill_info;

        public static class OrderListObj {
            public String shipping_fee; // 3.75  邮费
            public String add_time; //   1502686488  第一笔交易的时间
            public String finnshed_time; //   1502686488  最后一笔交易的时间
            public String order_amount; //    164.75
            public String order_id; //    23510
            public String order_sn; //1704614323510
        }

        public static class BillInfoObj {

            public String ob_end_date; //    1502647674  结束时间
            /**
             * The state is text, so it must be compared as "2", not as the number 2.
             */
            public String ob_state; //   平台结算状态 1 平台结算中 2 待平台确认 3 成功  4 不成功
            public String ob_result_totals; //    38565.88  结算总额
            public String ob_order_return_totals; //    10.00  退单总额
            public String ob_commis_return_totals; //    1196.36  退单佣金
            public String ob_store_cost_totals; //    0.00  店铺促销活动费用
            public String ob_shipping_totals; //    3.75  邮费总计
            public String ob_order_totals; //    39756.35  订单总额
            public String ob_pay_content; //    报表周期:2017-08-08至2017-08-13
            public String ob_no; //    201708155205  账单编号
            public String ob_start_date; //    1502208000  起始时间
            public String ob_pay_date;
            public String ob_commis_totals; //    2762.45  佣金总额
            public String ob_create_date; //    1502726732  创建周期
        }
    }
}
