/*
 * Binding request like the QQ and Sina ones, with figureurl_wx in place of their figure field and
 * an added unionid.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody;

public class WeChatBindAccountReqBody {
    public String openid;
    public String nickname;
    public String access_token;
    public String unionid;
    public String figureurl_wx;
    public String client;
}
