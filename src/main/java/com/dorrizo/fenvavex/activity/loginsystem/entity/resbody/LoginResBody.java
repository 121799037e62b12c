/*
 * Serializable login response. Its LoginDatasObj field, and the MemberDataObj nested in that, are
 * Serializable too, so an instance can be serialized whole.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.resbody;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.LoginDatasObj;

import java.io.Serializable;

public class LoginResBody implements Serializable{
    public String code;
    public LoginDatasObj datas;
}
