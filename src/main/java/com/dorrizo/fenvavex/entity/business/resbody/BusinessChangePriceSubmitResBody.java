/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessChangePriceSubmitResBody {
    //改价成功的code
    public String code;
    public String datas;
}
