/*
 * Receives the three possible outcomes of an auth-code request.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.p;

public interface GetRegisterAuthCodeCallback {
    void onGetAuthcodeSuccess();

    void onGetAuthcodeError();

    void onGetAuthcodeBizError(String msg);
}
