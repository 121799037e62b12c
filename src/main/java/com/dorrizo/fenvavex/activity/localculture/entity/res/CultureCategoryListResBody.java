/*
 * Response with code, hasmore and page_total as Strings and the payload in a
 * CultureCategoryListDataObj. Callers must parse the flag and the count themselves.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.res;

import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureCategoryListDataObj;

public class CultureCategoryListResBody {
    public String code;
    public String hasmore;
    public String page_total;
    public CultureCategoryListDataObj datas;
}
