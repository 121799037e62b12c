/*
 * Declares the two asynchronous registration requests; neither returns a value, so each outcome
 * reaches the caller only through the callback passed in.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.m;

import com.dorrizo.fenvavex.activity.loginsystem.register.p.GetRegisterAuthCodeCallback;
import com.dorrizo.fenvavex.activity.loginsystem.register.p.RegisterRequestCallback;

public interface IRegisterModel {
    void getAuthCode(String phoneNum, GetRegisterAuthCodeCallback callback);

    void register(String userName, String password, String password2, String phoneNum, String authCode, RegisterRequestCallback callback);
}
