/*
 * Request body with gc_id, cc_id and curpage. All three, curpage included, are Strings, so callers
 * convert any numbers themselves.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.req;

public class CultureCategoryListReqBody {
    public String gc_id;
    public String cc_id;
    public String curpage;
}
