/*
 * Pairs a list of CultureMainListObj items with a free-text culture_list_info string. The
 * constructor creates the list empty, so it does not start null.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureCategoryListDataObj {
    public ArrayList<CultureMainListObj> culture_list;
    public String culture_list_info;

    public CultureCategoryListDataObj() {
        culture_list=new ArrayList<>();
    }
}
