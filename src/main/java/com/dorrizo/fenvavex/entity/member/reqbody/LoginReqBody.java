/*
 * Serializable login request whose fields are all public, mutable strings.
 */
package com.dorrizo.fenvavex.entity.member.reqbody;

import java.io.Serializable;

/**
 * 登录请求实体
 */
public class LoginReqBody implements Serializable {
    public String username;//用户名
    public String password;//密码
    public String client;//客户端

}
