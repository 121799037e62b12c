/*
 * Serializable login payload. Its MemberDataObj field is Serializable too, so the whole object can
 * be serialized.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.object;

import java.io.Serializable;

public class LoginDatasObj implements Serializable{
    public String error;
    public String key;
    public MemberDataObj member_info;
    public String store_owner;
}
