package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.v;

import android.widget.Button;

/**
 * Reset Password View
 */
public interface IResetPasswordView {

    /**
     * 获得电话号码
     * @return
     */
    String getPhoneNum();

    /**
     * 获得验证码
     * @return
     */
    String getAuthCode();

    /**
     * 获得新密码
     * @return
     */
    String getPassword();

    /**
     * 获得再次输入的新密码
     * @return
     */
    String getPassword2();

    /**
     * 获取验证码按钮
     * @return
     */
    Button getAuthcodeButton();


    /**
     * 展示信息给用户
     * @param msg
     */
    void showToast(String msg);

    /**
     * 展示正在加载对话框
     * @param msg
     */
    void showLoading(String msg);

    /**
     * 取消展示正在加载对话框
     */
    void hideLoading();

    /**
     * 结束页面
     */
    void finishActivity();

}
