/*
 * Response to setting a circle's push state; success is a string flag, not a number.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class SetGroupPushStateResBody {
    public String code;
    public DataObj datas;

    public static class DataObj {
        /**
         * 1为设置成功，0为失败
         */
        public String success;
    }
}
