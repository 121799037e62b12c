/*
 * Maps each login-related backend operation to a service name and a relative action path under the
 * mobile index endpoint. Callers pick one entry and hand it to LoginService, which turns it into a
 * request target.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.webservice;

public enum LoginParameter {
    CLIENT_LOGIN("clientlogin", "mobile/index.php?act=app_login"),
    QQ_BIND_ACCOUNT("qqbindaccount", "mobile/index.php?act=app_login&op=qq"),
    SINA_BIND_ACCOUNT("sinabindaccount", "mobile/index.php?act=app_login&op=sina"),
    WECHAT_BIND_ACCOUNT("wechatbindaccount", "mobile/index.php?act=app_login&op=wx "),
    THIRD_AUTO_LOGIN("thirdautologin", "mobile/index.php?act=app_login&op=third_login"),
    GET_REGISTER_AUTHCODE("getregisterauthcode", "mobile/index.php?act=app_register&op=send_modify_mobile"),
    CLIENT_REGISTER("clientregister", "mobile/index.php?act=app_register&op=register&optype=mobile"),
    GET_RESET_PASSWORD_AUTHCODE("getresetpasswordauthcode", "mobile/index.php?act=app_member&op=find_password"),
    RESET_PASSWORD("resetpassword", "mobile/index.php?act=app_member&op=revise_password");

    /**
     * Both values are fixed per constant and only read through the getters. The action keeps the
     * query string whose act and op parameters select the server operation.
     */
    final String mServiceName;
    final String mAction;

    private LoginParameter(String serviceName, String action) {
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }
}
