/*
 * Lets the presenter read form input, show messages and a loading state, reach the auth-code
 * button, and close the screen.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.v;

import android.widget.Button;

public interface IRegisterView {
    String getUserName();

    String getPhoneNum();

    String getPassword();

    String getPassword2();

    String getAuthCode();

    void showToast(String string);

    Button getAuthcodeButton();

    void showLoading();

    void hideLoading();

    void finishActivity();
}
