/*
 * Serializable response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import java.io.Serializable;

public class BusinessSetDeliverSubmitResBody implements Serializable{
    //提交订单发货后的信息
    public String code;
    public String datas;
}
