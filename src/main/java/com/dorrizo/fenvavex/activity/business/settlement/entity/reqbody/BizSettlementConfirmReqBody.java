/*
 * Request fields for confirming one settlement bill, chosen by ob_no.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody;

public class BizSettlementConfirmReqBody {
    public String key;
    public String ob_no; //账单单号 * string 订单单号
}
