/*
 * Declares the account-and-password login, whose outcome is reported through a
 * LoginRequestCallback.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

import com.dorrizo.fenvavex.activity.loginsystem.login.p.LoginRequestCallback;

public interface ILoginModel {

    void login(String userName, String password, LoginRequestCallback callback);
}
