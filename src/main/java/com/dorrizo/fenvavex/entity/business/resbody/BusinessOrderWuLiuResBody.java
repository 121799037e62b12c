/*
 * Serializable response holder with a string code and one BusinessOrderWuLiuDatasObj, which is
 * null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessOrderWuLiuDatasObj;

import java.io.Serializable;

public class BusinessOrderWuLiuResBody implements Serializable{
    //编辑物流信息
    public String code;
    public BusinessOrderWuLiuDatasObj datas;
}
