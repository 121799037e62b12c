/*
 * Serializable response holder with a string code and one BusinessOrderDetailDatasObj, which is
 * null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessOrderDetailDatasObj;

import java.io.Serializable;

public class BusinessOrderDetailResBody implements Serializable{
    //获取订单详情
    public String code;
    public BusinessOrderDetailDatasObj datas;
}
