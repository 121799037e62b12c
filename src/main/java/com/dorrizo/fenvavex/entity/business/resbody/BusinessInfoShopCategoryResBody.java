/*
 * Serializable response holder with a string code and a single BusinessInfoShopCategoryObj, null
 * until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessInfoShopCategoryObj;

import java.io.Serializable;

public class BusinessInfoShopCategoryResBody implements Serializable{
    //商家主要经营关键字
    public String code;
    public BusinessInfoShopCategoryObj datas;
}
