/*
 * Response holder with a string code and one BusinessRegisterAreaObj, null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessRegisterAreaObj;

public class BusinessRegisterAreaResBody {
    //商家注册地址
    public String code;
    public BusinessRegisterAreaObj datas;
}
