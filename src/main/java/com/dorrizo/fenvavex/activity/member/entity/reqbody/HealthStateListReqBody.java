/*
 * Request body for the health-state list, carrying only the key.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class HealthStateListReqBody {
    public String key;
}
