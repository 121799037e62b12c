/*
 * Response holder with a string code and one BusinessChooseWuLiuDatasObj, null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessChooseWuLiuDatasObj;

public class BusinessChooseWuLiuResBody {
    //物流信息查询
    public String code;
    public BusinessChooseWuLiuDatasObj datas;
}
