/*
 * Serializable paged response: a string code, one BusinessOrderObj, and the paging fields hasmore
 * and page_total as strings.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessOrderObj;

import java.io.Serializable;

public class BusinessOrderListResBody  implements Serializable{
    //获取订单集合
    public String code;
    public BusinessOrderObj datas;
    public String hasmore;
    public String page_total;
}
