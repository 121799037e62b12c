/*
 * Request body with gc_id, keyword and curpage, each kept as a plain String.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.req;

public class CultureMainListReqBody {
    public String gc_id;
    public String keyword;
    public String curpage;
}
