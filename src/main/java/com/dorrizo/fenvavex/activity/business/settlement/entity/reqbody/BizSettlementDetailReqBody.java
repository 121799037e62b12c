/*
 * Request fields for fetching one settlement bill's detail by ob_no.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody;

public class BizSettlementDetailReqBody {
    public String key;
    public String ob_no; //账单详情 * string 订单详情
}
