/*
 * Response holder with a string code and datas as a plain string.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessAddAddressSaveResBody {
    //编辑保存成功的commit
    public String code;
    public String datas;
}
