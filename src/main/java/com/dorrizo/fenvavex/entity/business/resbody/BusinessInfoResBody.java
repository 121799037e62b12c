/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessInfoResBody {
    //商家信息
    public String code;
    public String datas;
}
