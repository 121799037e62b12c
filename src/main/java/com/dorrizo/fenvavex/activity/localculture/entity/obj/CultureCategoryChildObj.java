/*
 * Plain holder for one child category, made of its cc_id and cc_name strings.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

public class CultureCategoryChildObj {
    public String cc_id;
    public String cc_name;
}
