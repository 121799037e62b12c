package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p;

/**
 * Reset Password Presenter
 */
public interface IResetPasswordPresenter {

    /**
     * 发送验证码
     */
    void getAuthCode();

    /**
     * 重新设置密码
     */
    void resetPassword();

}
