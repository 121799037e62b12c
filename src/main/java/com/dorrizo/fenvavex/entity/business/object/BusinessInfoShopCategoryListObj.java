package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//store_class_list
public class BusinessInfoShopCategoryListObj implements Serializable {
    //分类id
    public String sc_id;
    //分类名称
    public String sc_name;
    //排序
    public String sc_sort;
    //是否消耗保证金
    public String sc_bail;
}
