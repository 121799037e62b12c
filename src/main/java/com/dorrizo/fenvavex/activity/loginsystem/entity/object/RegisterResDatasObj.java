/*
 * Serializable registration payload with error, key and user fields. RegisterResBody, which wraps
 * it, is not Serializable.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.object;

import java.io.Serializable;

public class RegisterResDatasObj implements Serializable {
    public String error;
    public String key;
    public String user_id;
    public String user_image;
    public String user_name;
}
