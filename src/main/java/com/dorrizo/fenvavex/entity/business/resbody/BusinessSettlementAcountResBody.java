/*
 * Response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

public class BusinessSettlementAcountResBody {
    //商家结算账户的datas
    public String code;
    public String datas;
}
