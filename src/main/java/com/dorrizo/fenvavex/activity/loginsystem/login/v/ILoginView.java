/*
 * Screen operations the login presenters call: reading the entered credentials, showing and hiding
 * progress, showing toasts, storing member data and leaving the login screen.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.v;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;

/**
 * 类描述：登录的MVP的V层
 */

public interface ILoginView {
    String getUserName();

    String getPassword();

    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    void saveMemberData(LoginDatasObj loginDatasObj);

    void goMyCenter();

}
