/*
 * Request body setting a push time, with hour and minute sent as separate strings.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class SetPushTimeReqBody {
    public String key;
    public String hour;
    public String minute;
}
