/*
 * Response holder with a string code and one BusinessGoodsCategoryObj, null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessGoodsCategoryObj;

public class BusinessGoodsCategoryResBody {
    //商品分类
    public String code;
    public BusinessGoodsCategoryObj datas;
}
