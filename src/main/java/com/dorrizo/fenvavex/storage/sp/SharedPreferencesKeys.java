/*
 * Collects the string keys for app settings and for the signed-in member's profile and
 * credentials. Only the string values reach the preferences file, so renaming a field is harmless.
 * Changing a value leaves any data saved under the old key unread.
 */
package com.dorrizo.fenvavex.storage.sp;

/**
 * SharedPreferences中的键值
 */
public class SharedPreferencesKeys {

    /**
     * App-level entries: the update location, version name, first-run flag and search history.
     */
    public static final String APP_UPDATE_URL = "app_update_url";
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String FIRST_INSTALL = "first_install";
    public static final String HISTORY_SEARCH_KEYWORD = "history_search_keyword";


    public static final String SELECT_CITY_NAME = "select_city_name";
    public static final String MEMBER_ID="member_id";
    public static final String MEMBER_USERNAME="member_username";
    public static final String MEMBER_KEY="member_key";
    public static final String MEMBER_HEAD_IMG="member_head_img";
    public static final String MEMBER_IS_BUSINESS="member_is_business";
    public static final String MEMBER_MOBILE="member_mobile";
    public static final String MEMBER_ACCESS_TOKEN="member_access_token";
    public static final String MEMBER_OPENID="member_openid";
    public static final String MEMBER_WX_UNIONID="member_wx_unionid";
    public static final String MEMBER_PASSWOED="member_password";
    public static final String MEMBER_LOGIN_TYPE="member_login_type";
}
