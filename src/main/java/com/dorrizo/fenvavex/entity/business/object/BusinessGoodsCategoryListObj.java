/*
 * Category id and name; toString yields gc_name, which is null when unset.
 */
package com.dorrizo.fenvavex.entity.business.object;

//class_list
public class BusinessGoodsCategoryListObj {
    public String gc_id;
    public String gc_name;

    //给他的展示文字
    public String toString() {
        return gc_name;
    }
}
