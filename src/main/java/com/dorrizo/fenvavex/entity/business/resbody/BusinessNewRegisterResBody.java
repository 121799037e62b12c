/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessNewRegisterResBody {
    //商家加盟申请
    public String code;
    public String datas;
}
