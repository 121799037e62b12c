/*
 * Store info request holder. Both class lists start empty rather than null, so callers can add to
 * them directly.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.util.ArrayList;

/**
 * 店铺信息
 */
public class BusinessInfoReqBody {
    public String key;
    public String store_name;
    public String sc_id;//店铺分组

    public ArrayList<String> store_class_ids = new ArrayList<>();//主要经营关键字
    public ArrayList<String> store_class_names = new ArrayList<>();
}
