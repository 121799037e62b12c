/*
 * Response model for the store info query, filled through Gson field mapping; datas holds the
 * store profile, counts, delivery mode and fee rules, and code holds the status.
 */
package com.dorrizo.fenvavex.activity.business.center.entity.res;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BizCenterResBody {

    public DatasObj datas;

    /**
     * Serializable so the parsed data can be put into an Intent or Bundle; the outer wrapper is
     * not Serializable.
     */
    public static class DatasObj implements Serializable {

        /**
         * Gson reads the JSON key store_type_serialize into this field instead of matching the
         * Java name.
         */
        @SerializedName("store_type_serialize")
        public StoreTypeObj storeTypeObj;

        public static class StoreTypeObj implements Serializable {
            public String isNormal;
            public String isMarket;
            public String isHouse;
            public String isSpot;

        }

        public static class CountObj implements Serializable {
            public String name;
            public String val;
        }

        public String name;
        public String logo;
        public String desc;
        public List<CountObj> count;
        public String send_mode;
        public String store_free_price;

        /**
         * 配送费设置
         */
        public FeeRuleObj fee_rule;
        public static class FeeRuleObj implements Serializable {
            public String fee_type;
            public String fee_val;
            //              配送距离最大值 公里为单位
            public String limit;
            /**
             * Each RulesObj pairs a distance with a fee; all numbers stay strings as received.
             */
            public List<RulesObj> rules;

            public static class RulesObj implements Serializable {
                public String distance;
                //               基础配送费 元为单位
                public String fee;
            }
        }
        public String address;
    }

    public String code;
}
