/*
 * Unlike the other response bodies here, this one holds state and msg and has no code or datas.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.resbody;

public class GetRegisterAuthCodeResBody {
    public String state;
    public String msg;
}
