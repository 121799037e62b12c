/*
 * Delivery response holder with a string code, one BusinnessSetDeliverDatasObj, and the paging
 * fields hasmore and page_total kept as strings.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinnessSetDeliverDatasObj;

public class BusinnessSetDeliverResBody {
    //订单发货
    public String code;
    public BusinnessSetDeliverDatasObj datas;
    public String hasmore; //是否有下一页
    public String page_total; //总页数
}
