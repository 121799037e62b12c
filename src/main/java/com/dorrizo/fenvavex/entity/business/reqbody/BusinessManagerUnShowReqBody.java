/*
 * Request holder with a key and a list of goods ids that starts empty.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.util.ArrayList;

/**
 * 商品下架
 *
 */
public class BusinessManagerUnShowReqBody {

    public String key;
    public ArrayList<String> goods_id = new ArrayList<>();
}
