/*
 * Same fields as QQBindAccountReqBody, except that the figure field is figureurl_sina.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class SinaBindAccountReqBody {
    public String openid;
    public String access_token;
    public String nickname;
    public String figureurl_sina;
    public String client;
}
