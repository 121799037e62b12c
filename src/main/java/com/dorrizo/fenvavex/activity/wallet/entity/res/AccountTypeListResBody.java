/*
 * Response with an int code and a list of account types, each with an icon, an id, a name and a
 * way.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountTypeListResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        /**
         * Gson maps the JSON key bank_list onto this field.
         */
        @SerializedName("bank_list")
        public List<BankListObj> mTypeList;

        public static class BankListObj {
            public String icon;
            public int id;
            public String ac_name;
            public String ac_way;
        }
    }
}
