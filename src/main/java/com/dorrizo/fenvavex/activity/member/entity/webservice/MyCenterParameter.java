/*
 * Lists member-centre endpoints, each constant pairing a short service name with a relative
 * request path. The path picks the server handler through its act and op query parameters.
 * MyCenterWebService takes one constant and reads both values through the getters, so adding an
 * endpoint means adding a constant here.
 */
package com.dorrizo.fenvavex.activity.member.entity.webservice;

/**
 * Explanation:
 * 我的中心参数枚举类
 * MY_CENTER：我的中心（默认）
 * HELP_CENTER：帮助中心
 * ABOUT_US：关于我们
 * SETTING_LIST：更多设置列表
 * YANG_SHENG_PUSH_LIST：养生推送列表
 * SAVE_YANG_SHENG_PUSH：养生推送保存
 * SET_PUSH_TIME：养生圈推荐天数列表
 * SET_GROUP_PUSH_STATE：养生圈推荐状态设置
 * HEALTH_STATE_LIST：健康状态设置列表
 * HEALTH_STATE_SAVE：健康状态设置保存
 * UPDATE_AVATAR：更新头像
 * FAVOURITE_GOODS_LIST：收藏商品列表
 * DELETE_FAVOURITE_GOODS：删除收藏（通用）
 * FAVOURITE_STORE_LIST：收藏店铺列表
 * DELETE_FAVOURITE_STORE：删除收藏（通用）
 */
public enum MyCenterParameter {

    /**
     * Paths differ only in act and op; for example, this one sends act app_member and op
     * center_index.
     */
    MY_CENTER("mycenter", "mobile/index.php?act=app_member&op=center_index"),
    HELP_CENTER("helpcenter", "mobile/index.php?act=app_member&op=articles"),
    ABOUT_US("aboutus", "mobile/index.php?act=app_about&op=index"),
    SETTING_LIST("settinglist", "mobile/index.php?act=app_member&op=setting_list"),
    YANG_SHENG_PUSH_LIST("yangshengpush", "mobile/index.php?act=app_health&op=hour_list"),
    SAVE_YANG_SHENG_PUSH("saveyangshengpush", "mobile/index.php?act=app_health&op=app_save_hour"),
    SET_PUSH_TIME("setpushtime", "mobile/index.php?act=app_health&op=set_circle_push"),
    SET_GROUP_PUSH_STATE("setgrouppushstate", "mobile/index.php?act=app_health&op=set_push_state"),
    HEALTH_STATE_LIST("healthstatelist", "mobile/index.php?act=app_health&op=health_list"),
    HEALTH_STATE_SAVE("healthstatesave", "mobile/index.php?act=app_health&op=app_save_health"),
    UPDATE_AVATAR("updateavatar", "mobile/index.php?act=app_member_center&op=save_avatar"),
    FAVOURITE_GOODS_LIST("favouritegoodslist", "mobile/index.php?act=app_member_center&op=get_collect_goods"),
    DELETE_FAVOURITE_GOODS("deletefavouritegoods", "mobile/index.php?act=app_member_center&op=favorited_goods_del"),
    FAVOURITE_STORE_LIST("favouritegoodslist", "mobile/index.php?act=app_member_center&op=get_collect_store"),
    DELETE_FAVOURITE_STORE("deletefavouritegoods", "mobile/index.php?act=app_member_center&op=favorited_store_del");
    /**
     * Package-private and final, fixed per constant at construction; the getters are the public
     * way to read them.
     */
    final String mServiceName;

    final String mAction;

    /**
     * Enum constructors are implicitly private, so the constants listed above are the only
     * instances.
     */
    MyCenterParameter(String serviceName, String action) {
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /**
     * Returns the relative path only; it carries no scheme or host.
     */
    public String getAction() {
        return mAction;
    }
}
