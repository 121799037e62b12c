/*
 * Response with an int code and the member's cash, points and voucher, each as a string.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

public class MyAccountResBody {

    public int code;
    public DatasObj datas;

    public static class DatasObj{
        public InfoObj info;

        public static class InfoObj{
            public String cash;
            public String points;
            public String voucher;
        }
    }
}
