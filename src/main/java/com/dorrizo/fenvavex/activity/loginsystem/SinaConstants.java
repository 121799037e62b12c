/*
 * Holds the string constants for the Sina login flow.
 */
package com.dorrizo.fenvavex.activity.loginsystem;

/**
 * SCOPE is built by joining three literals into one comma-separated list with no spaces. Each name
 * added later needs its own separating comma.
 */
public class SinaConstants {

    /**
     * 授权回调地址
     */
    public static final String REDIRECT_URL = "http://www.app.example/wap/";

    /**
     * 应用申请的高级权限
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    /**
     * 应用的唯一标识
     */
    public static final String APP_KEY = "YOUR_SINA_APP_KEY";
}
