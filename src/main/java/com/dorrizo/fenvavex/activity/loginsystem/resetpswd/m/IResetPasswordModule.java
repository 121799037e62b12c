package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.m;

import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.GetResetPasswordAuthCodeCallback;
import com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p.ResetPasswordReqestCallback;

/**
 * reset password 模块
 */
public interface IResetPasswordModule {

    /**
     * 获取重设密码验证码
     * @param phoneNum
     * @param getResetPasswordAuthCodeCallback
     */
    void getAuthCode(String phoneNum,GetResetPasswordAuthCodeCallback getResetPasswordAuthCodeCallback);

    /**
     * 重设密码
     * @param password
     * @param password2
     * @param phoneNum
     * @param authCode
     * @param resetPasswordReqestCallback
     */
    void resetPassword(String password, String password2, String phoneNum, String authCode, ResetPasswordReqestCallback resetPasswordReqestCallback);

}
