/*
 * Registration response with a code string and a RegisterResDatasObj payload in datas.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.resbody;

import com.dorrizo.fenvavex.activity.loginsystem.entity.object.RegisterResDatasObj;

public class RegisterResBody {
    public String code;
    public RegisterResDatasObj datas;
}
