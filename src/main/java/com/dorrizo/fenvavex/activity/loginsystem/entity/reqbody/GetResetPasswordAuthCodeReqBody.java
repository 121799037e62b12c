/*
 * Request body holding only a mobile string, the same shape as GetRegisterAuthCodeReqBody.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class GetResetPasswordAuthCodeReqBody {
    public String mobile;
}
