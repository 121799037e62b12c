/*
 * Response with an int code and a list of withdrawal records, each giving id, serial, member,
 * amount, bank details, times, payment state and admin as strings.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

import java.io.Serializable;
import java.util.List;

public class WithdrawRecordListResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public List<CashListObj> cash_list;

        /**
         * Serializable, so a whole record can be passed through Java serialization.
         */
        public static class CashListObj implements Serializable{
            public String pdc_id;
            public String pdc_sn;
            public String pdc_member_id;
            public String pdc_member_name;
            public String pdc_amount;
            public String pdc_bank_name;
            public String pdc_bank_no;
            public String pdc_bank_user;
            public String pdc_add_time;
            public String pdc_payment_time;
            public String pdc_payment_state;
            public String pdc_payment_admin;
        }
    }
}
