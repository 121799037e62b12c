/*
 * Request body with a single string field, cc_id, and nothing else.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.req;

public class CultureCategoryReqBody {
    public String cc_id;
}
