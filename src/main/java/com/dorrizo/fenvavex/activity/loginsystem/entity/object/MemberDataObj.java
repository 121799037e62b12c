/*
 * Serializable member details, with avatar, id and name strings, nested inside LoginDatasObj.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.object;

import java.io.Serializable;

public class MemberDataObj implements Serializable{
    public String user_avatar;
    public String userid;
    public String username;
}
