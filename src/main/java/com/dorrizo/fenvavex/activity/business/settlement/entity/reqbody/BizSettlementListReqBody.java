/*
 * Request fields for one page of the settlement bill list.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody;

public class BizSettlementListReqBody {
    public String key;
    public String curpage; //列表页数 * string 翻页
}
