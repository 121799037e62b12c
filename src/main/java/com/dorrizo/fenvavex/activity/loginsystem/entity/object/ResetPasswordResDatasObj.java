/*
 * Reset-password result payload with error and msg strings, shaped like
 * GetResetPasswordAuthCodeResDatasObj.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.object;

public class ResetPasswordResDatasObj {
    public String error;
    public String msg;
}
