/*
 * Response shape for the withdrawal-account lookup: code, and under datas a status string plus
 * account, type and name in info.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.resbody;

public class BusinessGetTongJiAccountResBody {
    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public String status;// "success"
        public InfoObj info;

        public static class InfoObj {
            public String account;
            public String type;// "Bank"
            public String name;
        }
    }
}
