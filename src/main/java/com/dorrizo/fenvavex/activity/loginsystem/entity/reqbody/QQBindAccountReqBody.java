/*
 * Account-binding request with openid, access_token, nickname, figureurl_qq_2 and client strings.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class QQBindAccountReqBody {

    //qq
    public String openid;
    public String access_token;
    public String nickname;
    public String figureurl_qq_2;
    public String client;


}
