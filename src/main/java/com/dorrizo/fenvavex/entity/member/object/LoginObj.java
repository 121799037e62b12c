/*
 * Serializable login payload that LoginResBody carries in its datas field.
 */
package com.dorrizo.fenvavex.entity.member.object;

import java.io.Serializable;

public class LoginObj implements Serializable {
    public String key;//密钥
    public String username;//用户名
    public String error;

}
