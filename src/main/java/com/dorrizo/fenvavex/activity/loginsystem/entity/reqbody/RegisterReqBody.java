/*
 * Registration request. password and password_confirm are separate fields, so the caller must fill
 * both.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class RegisterReqBody {
    public String username;
    public String password;
    public String password_confirm;
    public String client;
    public String mobile;
    public String vcode;
}
