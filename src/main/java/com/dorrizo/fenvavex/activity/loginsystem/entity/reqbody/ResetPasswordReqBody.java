/*
 * Reset request holding mobile, vcode, and a password with its confirmation copy.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class ResetPasswordReqBody {
    public String mobile;
    public String vcode;
    public String password;
    public String password_confirm;
}
