/*
 * Serializable wrapper whose store_class_list starts empty and holds serializable shop category
 * entries.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//datas
public class BusinessInfoShopCategoryObj implements Serializable {
    public ArrayList<BusinessInfoShopCategoryListObj> store_class_list = new ArrayList<BusinessInfoShopCategoryListObj>();
}
