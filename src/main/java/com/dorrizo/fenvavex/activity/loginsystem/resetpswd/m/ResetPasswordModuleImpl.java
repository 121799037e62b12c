/*
 * Validates reset-password input locally and posts it to the login service, reporting results
 * through the presenter's callbacks. Each method runs its checks in order and stops at the first
 * failure, which goes to onBizError with no request sent. Only when all checks pass does it fill a
 * request body and post it asynchronously. Replies are split three ways: a transport failure goes
 * to onError with a fixed message, a non-empty error field to onBizError, and otherwise a
 * non-empty msg field to onSuccess.
 */
package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.m;

import android.text.TextUtils;

import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.GetResetPasswordAuthCodeReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.reqbody.ResetPasswordReqBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.GetResetPasswordAuthCodeResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.resbody.ResetPasswordResBody;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginParameter;
import com.dorrizo.fenvavex.activity.loginsystem.entity.webservice.LoginService;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.GetResetPasswordAuthCodeCallback;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.ResetPasswordReqestCallback;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.utils.validate.DataCheckTools;

import okhttp3.Request;

public class ResetPasswordModuleImpl implements IResetPasswordModule {
    @Override
    public void getAuthCode(String phoneNum,final GetResetPasswordAuthCodeCallback callback) {
        if (TextUtils.isEmpty(phoneNum)){
            callback.onBizError("请输入手机号");
        }else if(!DataCheckTools.isPhoneNumber(phoneNum)){
            callback.onBizError("请输入正确手机号");
        }else {
            GetResetPasswordAuthCodeReqBody getResetPasswordAuthCodeReqBody = new GetResetPasswordAuthCodeReqBody();
            getResetPasswordAuthCodeReqBody.mobile=phoneNum;
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.GET_RESET_PASSWORD_AUTHCODE).url(), getResetPasswordAuthCodeReqBody, new OkHttpClientManager.ResultCallback<GetResetPasswordAuthCodeResBody>() {

                @Override
                public void onError(Request request, String errStr, Exception e) {
                    // The fixed text replaces errStr and the exception, so the user sees the same
                    // message for any transport failure.
                    callback.onError("发送失败");
                }

                @Override
                public void onSuccess(GetResetPasswordAuthCodeResBody response) {
                    // The error field is checked first, so a reply carrying both error and msg is
                    // reported as a business error; if both are empty, no callback is invoked.
                    if (!TextUtils.isEmpty(response.datas.error)){
                        callback.onBizError(response.datas.error);
                    }else if (!TextUtils.isEmpty(response.datas.msg)){
                        callback.onSuccess(response.datas.msg);
                    }
                }
            });
        }
    }

    @Override
    public void resetPassword(String password,String password2,String phoneNum,String authCode,final ResetPasswordReqestCallback resetPasswordReqestCallback) {
        if (TextUtils.isEmpty(phoneNum)){
            resetPasswordReqestCallback.onBizError("请输入手机号");
        }else if(!DataCheckTools.isPhoneNumber(phoneNum)){
            resetPasswordReqestCallback.onBizError("请输入正确手机号");
        }else if(TextUtils.isEmpty(authCode)){
            resetPasswordReqestCallback.onBizError("请输入验证码");
        }else if(TextUtils.isEmpty(password)){
            resetPasswordReqestCallback.onBizError("请输入新密码");
        }else if(TextUtils.isEmpty(password2)){
            resetPasswordReqestCallback.onBizError("请再次输入新密码");
        }else if(!password.equals(password2)){
            resetPasswordReqestCallback.onBizError("两次输入密码不一致");
        }else {
            ResetPasswordReqBody resetPasswordReqBody = new ResetPasswordReqBody();
            resetPasswordReqBody.password=password;
            // Both copies are sent, so the server receives the confirmation as well as the
            // password.
            resetPasswordReqBody.password_confirm=password2;
            resetPasswordReqBody.mobile=phoneNum;
            resetPasswordReqBody.vcode=authCode;
            OkHttpClientManager.postAsyn(new LoginService(LoginParameter.RESET_PASSWORD).url(), resetPasswordReqBody, new OkHttpClientManager.ResultCallback<ResetPasswordResBody>() {
                @Override
                public void onBefore(Request request) {
                    resetPasswordReqestCallback.onLoading("正在提交。。。");
                }

                @Override
                public void onError(Request request, String errStr, Exception e) {
                    resetPasswordReqestCallback.onError("修改失败");
                }

                @Override
                public void onSuccess(ResetPasswordResBody response) {
                    if(!TextUtils.isEmpty(response.datas.error)){
                        resetPasswordReqestCallback.onBizError(response.datas.error);
                    }else if (!TextUtils.isEmpty(response.datas.msg)){
                        resetPasswordReqestCallback.onSuccess(response.datas.msg);
                    }
                }
            });
        }
    }
}
