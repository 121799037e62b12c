/*
 * Response holder with a string code and one BusinessChangePriceDatasObj, null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessChangePriceDatasObj;

public class BusinessChangePriceResBody {
    //订单改价的价格
    public String code;
    public BusinessChangePriceDatasObj datas;
}
