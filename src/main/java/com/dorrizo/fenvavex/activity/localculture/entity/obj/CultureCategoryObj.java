/*
 * One category, with cc_id and cc_name, plus its CultureCategoryChildObj children in a list that
 * starts empty rather than null.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureCategoryObj {
    public String cc_id;
    public String cc_name;
    public ArrayList<CultureCategoryChildObj> child_list;

    public CultureCategoryObj() {
        child_list=new ArrayList<>();
    }
}
