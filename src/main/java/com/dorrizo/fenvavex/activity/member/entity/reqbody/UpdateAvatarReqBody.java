/*
 * Request body for saving a new avatar value under the given key.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class UpdateAvatarReqBody {
    public String key;
    public String avatar;
}
