/*
 * Reports the three outcomes of a password login request: success with a message and member data,
 * a business rejection, or a request failure.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;

public interface LoginRequestCallback {
    void onLoginSuccess(String msg, LoginDatasObj loginDatasObj);

    void onLoginBizError(String msg);

    void onLoginError(String error);
}
