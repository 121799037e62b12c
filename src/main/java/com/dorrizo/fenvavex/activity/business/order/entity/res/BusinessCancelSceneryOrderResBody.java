/*
 * Result of a cancel request: datas holds an error or success message, and code is an int status.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.res;

public class BusinessCancelSceneryOrderResBody {

    /**
     * datas : {"error":"状态错误，不允许取消当前订单"}
     * code : 0
     */
    public DatasObj datas;
    public int code;

    public static class DatasObj {
        public String error;
        public String success;
    }
}
