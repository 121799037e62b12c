/*
 * Response with a code string and a GetResetPasswordAuthCodeResDatasObj holding error and msg.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.resbody;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.GetResetPasswordAuthCodeResDatasObj;

public class GetResetPasswordAuthCodeResBody {
    public String code;
    public GetResetPasswordAuthCodeResDatasObj datas;
}
