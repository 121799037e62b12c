/*
 * Result payload holding an error string and a msg string.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.object;

public class GetResetPasswordAuthCodeResDatasObj {
    public String error;
    public String msg;
}
