/*
 * Wraps class_list, initialised empty, holding category entries from datas.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.util.ArrayList;

//datas
public class BusinessGoodsCategoryObj {
    public ArrayList<BusinessGoodsCategoryListObj> class_list = new ArrayList<BusinessGoodsCategoryListObj>();
}
