/*
 * Serializable response holder: a string code plus a list of address entries. The list is created
 * empty, so it is non-null until it is replaced.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessAddAddressDatasObj;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessAddAddressResBody implements Serializable{
    //商家网点地址一级分类
    public String code;
    public ArrayList<BusinessAddAddressDatasObj> datas = new ArrayList<>();
}
