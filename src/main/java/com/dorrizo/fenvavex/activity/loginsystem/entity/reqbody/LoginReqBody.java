/*
 * Holds username, password and client along with an access_token and openid pair in one body. Any
 * field left unassigned stays null.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class LoginReqBody {
    public String username;
    public String password;
    public String client;

    public String access_token;
    public String openid;
}
