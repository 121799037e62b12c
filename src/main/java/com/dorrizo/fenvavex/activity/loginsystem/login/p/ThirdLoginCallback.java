/*
 * Lets a third-party login module report progress, success with positional result objects, or
 * failure.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.p;

public interface ThirdLoginCallback {
    void onLoading(String msg);

    void onSuccess(String msg, Object... obj);

    void onFailure(String msg);
}
