/*
 * Response with an int code and a list of saved accounts, every account field held as a string.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

import java.io.Serializable;
import java.util.List;

public class MyAccountListResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public List<AccountObj> account_list;

        /**
         * Serializable, so an entry can go through Java serialization; WithdrawResBody reuses this
         * type for its account_info.
         */
        public static class AccountObj implements Serializable{
            public String account_name;
            public String isdefault;
            public String account_member;
            public String account_no;
            public String account_code;
            public String account_id;
            public String member_id;
        }
    }
}
