/*
 * Same layout as CultureCategoryListResBody, except that datas is a CultureMainListDatasObj, which
 * has no info string.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.res;

import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainListDatasObj;

public class CultureMainListResBody {
    public String code;
    public String hasmore;
    public String page_total;
    public CultureMainListDatasObj datas;
}
