/*
 * Response to a withdrawal request, with a String code and a success string.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

public class SubmitWithdrawResBody {

    public String code;
    public DatasObj datas;

    public static class DatasObj {
        public String success;
    }
}
