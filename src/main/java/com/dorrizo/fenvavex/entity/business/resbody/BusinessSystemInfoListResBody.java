/*
 * Serializable response holder with a string code and one BusinessSystemInfoListDatasObj, which is
 * null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessSystemInfoListDatasObj;

import java.io.Serializable;

public class BusinessSystemInfoListResBody implements Serializable {
    //店铺消息列表
    public String code;
    public BusinessSystemInfoListDatasObj datas;
}
