/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessRegisterResBody {
    //商家入驻申请
    public String code;
    public String datas;
}
