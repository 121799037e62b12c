/*
 * Parses the Weibo user JSON into id, screen name and HD avatar url. Malformed JSON, or an id that
 * is missing or empty, gives null.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.sinaopenapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：微博用户信息（只解析登录用到的字段）
 */
public class User {
    public String id;
    /** 用户昵称 */
    public String screen_name;
    /** 用户头像地址（高清） */
    public String avatar_hd;

    /**
     * @return 解析出的用户，JSON 格式不对或没有用户ID时为 null
     */
    public static User parse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            User user = new User();
            // The "" default lets the check below treat a missing id the same as an empty one.
            user.id = jsonObject.optString("id", "");
            user.screen_name = jsonObject.optString("screen_name", "");
            user.avatar_hd = jsonObject.optString("avatar_hd", "");
            return TextUtils.isEmpty(user.id) ? null : user;
        } catch (JSONException e) {
            return null;
        }
    }
}
