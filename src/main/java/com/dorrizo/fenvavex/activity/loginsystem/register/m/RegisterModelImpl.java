/*
 * Turns registration input into request bodies and posts them asynchronously through
 * OkHttpClientManager to LoginService URLs. Each reply is sorted into one of three callback
 * outcomes: success, transport error, or a business error carrying the server's message. Neither
 * method keeps state between calls, so several requests may be in flight at once.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.m;

import android.text.TextUtils;

import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.GetRegisterAuthCodeReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.RegisterReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.GetRegisterAuthCodeResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.RegisterResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.register.p.GetRegisterAuthCodeCallback;
import com.dorrizo.fenvavex.activity.loginsystem.register.p.RegisterRequestCallback;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class RegisterModelImpl implements IRegisterModel {
    public void getAuthCode(String phoneNum, final GetRegisterAuthCodeCallback callback) {
        GetRegisterAuthCodeReqBody reqBody = new GetRegisterAuthCodeReqBody();
        reqBody.mobile = phoneNum;
        // The URL comes from a LoginService built with the auth-code parameter, and onSuccess
        // receives the reply typed as GetRegisterAuthCodeResBody.
        OkHttpClientManager.postAsyn(new LoginService(LoginParameter.GET_REGISTER_AUTHCODE).url(), reqBody, new OkHttpClientManager.ResultCallback<GetRegisterAuthCodeResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Request and exception details are dropped, so the caller only learns that
                // sending failed.
                callback.onGetAuthcodeError();
            }

            @Override
            public void onSuccess(GetRegisterAuthCodeResBody response) {
                // Only the exact string "true" counts as success; "false", any other text or a
                // null state goes to the business-error path with msg.
                if ("true".equals(response.state)) {
                    callback.onGetAuthcodeSuccess();
                } else {
                    callback.onGetAuthcodeBizError(response.msg);
                }
            }
        });
    }

    @Override
    public void register(String userName, String password, String password2, String phoneNum, String authCode, final RegisterRequestCallback callback) {
        RegisterReqBody reqBody = new RegisterReqBody();
        reqBody.username = userName;
        reqBody.password = password;
        reqBody.password_confirm = password2;
        reqBody.mobile = phoneNum;
        reqBody.vcode = authCode;
        // Every registration is sent with client fixed to "wap".
        reqBody.client = "wap";
        OkHttpClientManager.postAsyn(new LoginService(LoginParameter.CLIENT_REGISTER).url(), reqBody, new OkHttpClientManager.ResultCallback<RegisterResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Transport failures map to a fixed network-failure message rather than to errStr.
                callback.onRegisterError("网络连接失败，请检查网络设置。");
            }

            @Override
            public void onSuccess(RegisterResBody response) {
                // A reply without datas is treated as failure. With datas, a non-empty error
                // string wins, and only an empty or null error yields onRegisterSuccess with datas
                // attached.
                if (response.datas != null) {
                    if (!TextUtils.isEmpty(response.datas.error)) {
                        callback.onRegisterBizError(response.datas.error);
                    } else {
                        callback.onRegisterSuccess("注册成功", response.datas);
                    }
                } else {
                    callback.onRegisterError("注册失败，请稍后重试。");
                }
            }
        });
    }
}
