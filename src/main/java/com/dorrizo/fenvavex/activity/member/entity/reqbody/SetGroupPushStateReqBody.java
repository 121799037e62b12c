/*
 * Request body setting one circle's push state, sent with circle_id and key.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class SetGroupPushStateReqBody {
    public String key;
    public String circle_id;
    /**
     * 1、2、3
     */
    public String state;
}
