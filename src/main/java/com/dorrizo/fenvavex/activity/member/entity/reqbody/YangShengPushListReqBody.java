/*
 * Request body for the health-push list, carrying only the key.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class YangShengPushListReqBody {
    public String key;
}
