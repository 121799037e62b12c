/*
 * Response to adding an account; code is a String here, unlike the int code of the list responses.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

public class SubmitAddAccountResBody {

    public String code;
    public DataObj datas;

    public static class DataObj {
        public String success;
    }
}
