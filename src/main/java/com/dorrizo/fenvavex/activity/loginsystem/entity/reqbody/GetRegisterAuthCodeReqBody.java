/*
 * Request body holding only a mobile string.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class GetRegisterAuthCodeReqBody {
    public String mobile;
}
