/*
 * Wraps a list of CultureCategoryObj entries, which the constructor creates empty rather than
 * leaving null.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureCategoryDataObj {
    public ArrayList<CultureCategoryObj> culture_class_list;

    public CultureCategoryDataObj() {
        culture_class_list=new ArrayList<>();
    }
}
