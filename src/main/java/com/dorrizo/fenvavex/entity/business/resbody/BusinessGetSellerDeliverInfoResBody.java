/*
 * Serializable response holder: a string code and a list of BusinessSellerDeliverInfoDatasObj
 * entries. The list is created empty, so it can be iterated without a null check until it is
 * replaced.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessSellerDeliverInfoDatasObj;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessGetSellerDeliverInfoResBody implements Serializable{
    //商家默认发货信息设置的返回
    public String code;
    public ArrayList<BusinessSellerDeliverInfoDatasObj> datas = new ArrayList<>();
}
