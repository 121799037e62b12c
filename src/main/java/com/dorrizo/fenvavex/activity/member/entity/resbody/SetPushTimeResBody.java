/*
 * Response to setting a push time, reporting a string success flag under datas.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class SetPushTimeResBody {
    public String code;
    public DataObj datas;

    public static class DataObj {
        public String success;//1为设置成功，0为失败
    }
}
