/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessCancelOrderResBody {
    //取消订单commit
    public String code;
    public String datas;
}
