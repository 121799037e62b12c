/*
 * Receives registration outcomes; success carries the server's datas object, and both failure
 * kinds carry only a message.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.p;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.RegisterResDatasObj;

public interface RegisterRequestCallback {
    void onRegisterSuccess(String msg, RegisterResDatasObj datas);

    void onRegisterError(String msg);

    void onRegisterBizError(String msg);
}
