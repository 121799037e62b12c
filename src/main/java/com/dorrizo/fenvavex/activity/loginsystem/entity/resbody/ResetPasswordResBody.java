/*
 * Reset-password response pairing a code string with a ResetPasswordResDatasObj that carries error
 * and msg.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.resbody;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.ResetPasswordResDatasObj;

public class ResetPasswordResBody {
    public String code;
    public ResetPasswordResDatasObj datas;
}
