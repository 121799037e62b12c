/*
 * Response with an int code, a money string and the account details held as a MyAccountListResBody
 * account entry.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

public class WithdrawResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public String money;
        public MyAccountListResBody.DatasObj.AccountObj account_info;
    }
}
