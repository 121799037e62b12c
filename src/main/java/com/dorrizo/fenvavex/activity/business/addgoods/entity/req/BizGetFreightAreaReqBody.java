/*
 * Request body with key and an area_id to query areas by.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

public class BizGetFreightAreaReqBody {
    public String key;
    public String area_id;
}
