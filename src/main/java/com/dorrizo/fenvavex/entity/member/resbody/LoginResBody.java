/*
 * Login response envelope: a code string plus the LoginObj payload in datas. Unlike that payload,
 * this class is not Serializable.
 */
package com.dorrizo.fenvavex.entity.member.resbody;

import com.dorrizo.fenvavex.entity.member.object.LoginObj;

public class LoginResBody {
    public String code;
    public LoginObj datas;

}
