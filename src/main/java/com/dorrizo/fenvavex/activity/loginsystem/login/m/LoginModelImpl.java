/*
 * Performs the password login by posting a request body to the CLIENT_LOGIN action. It turns the
 * asynchronous result into calls on the LoginRequestCallback.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.LoginReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.LoginResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.login.p.LoginRequestCallback;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class LoginModelImpl implements ILoginModel {

    @Override
    public void login(String userName, String password, final LoginRequestCallback callback) {
        LoginReqBody reqBody = new LoginReqBody();
        reqBody.username = userName;
        reqBody.password = password;
        // The client field is a constant, so every password login sends Android as its client.
        reqBody.client = "Android";

        LoginService loginService = new LoginService(LoginParameter.CLIENT_LOGIN);
        OkHttpClientManager.postAsyn(loginService.url(), reqBody, new OkHttpClientManager.ResultCallback<LoginResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Any transport failure maps to one fixed network-failure message; the error text
                // and the exception are not passed on.
                callback.onLoginError("网络连接失败，请检查网络设置。");
            }

            @Override
            public void onSuccess(LoginResBody response) {
                // A server-side error takes precedence over the key. When neither error nor key is
                // set, no callback is made at all.
                if (response.datas.error != null) {
                    callback.onLoginBizError(response.datas.error);
                } else if (response.datas.key != null) {
                    callback.onLoginSuccess("登录成功", response.datas);
                }
            }
        });
    }
}
