/*
 * Serializable paged response: a string code, one BusinessManagerDatasObj, and hasmore and
 * page_total kept as strings that callers must parse.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessManagerDatasObj;

import java.io.Serializable;

public class BusinessManagerResBody implements Serializable {
    //店铺经营
    public String code;
    public BusinessManagerDatasObj datas;
    public String hasmore; //是否有下一页
    public String page_total; //总页数
}
