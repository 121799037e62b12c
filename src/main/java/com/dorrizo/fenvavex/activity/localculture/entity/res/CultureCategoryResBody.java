/*
 * Response with a code string and a CultureCategoryDataObj payload, which holds a two-level list
 * of categories and their children.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.res;

import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureCategoryDataObj;

public class CultureCategoryResBody {
    public String code;
    public CultureCategoryDataObj datas;
}
