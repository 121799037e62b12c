/*
 * Serializable response holder with a string code and string datas.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import java.io.Serializable;

public class BusinessManagerUnShowResBody implements Serializable {
    //商品下架
    public String code;
    public String datas;

}
