/*
 * Constants for the web pages the app opens, each built on URL_INDEX, which is Config.HOST_NAME
 * followed by "wap/", so changing the host in Config moves every page together. The rest are
 * location-recording settings, key names for a map's visible bounds, and addresses of outside map
 * and community pages. Tools.addCookie compares a page's host with URL_INDEX's host to decide
 * whether login cookies go with it.
 */
package com.dorrizo.fenvavex.utils;

import com.dorrizo.fenvavex.Config;

public class Urls {
	/**
	 * Keep this first: if Config.HOST_NAME is not a compile-time constant, a derived field moved
	 * above it could still read it through the qualified Urls.URL_INDEX name while it is null, and
	 * its text would start with "null".
	 */
	public static final String URL_INDEX = Config.HOST_NAME + "wap/";
	public static final String URL_SECOND = Urls.URL_INDEX + "tmpl/product_categroy.html";
	public static final String URL_THIRD = Urls.URL_INDEX + "tmpl/product_listbuy.html";
	public static final String URL_FOURTH = Urls.URL_INDEX + "tmpl/member/member.html";
	public static final String URL_GLOBAL_SEARCH = Urls.URL_INDEX + "tmpl/search.html";
	public static final String URL_BUSINESS = Urls.URL_INDEX + "tmpl/member/address_list.html";
	public static final String URL_LOGIN = Urls.URL_INDEX + "tmpl/member/login.html";
	public static final String URL_CHAT_LIST = Urls.URL_INDEX + "tmpl/member/chat_list.html";
	public static final String URL_CHAT_BOX = Urls.URL_INDEX + "tmpl/member/chat_info.html";
	/**
	 * Several order pages share order_list.html and differ only in the order_state query value;
	 * this one carries no order_state parameter.
	 */
	public static final String URL_ALL_ORDER = Urls.URL_INDEX + "tmpl/member/order_list.html";
	public static final String URL_SHOPPING_CART = Urls.URL_INDEX + "tmpl/cart_list.html";
	public static final String URL_WAIT_PAY = Urls.URL_INDEX + "tmpl/member/order_list.html?order_state=10";
	public static final String URL_PAY_FINISHED = Urls.URL_INDEX + "tmpl/member/order_list.html?order_state=20";
	public static final String URL_WAIT_RECEIVE = Urls.URL_INDEX + "tmpl/member/order_list.html?order_state=30";
	public static final String URL_ORDER_FINISHED = Urls.URL_INDEX + "tmpl/member/order_list.html?order_state=40";
	public static final String URL_ORDER_REFUND = Urls.URL_INDEX + "tmpl/member/refund_list.html";
	public static final String URL_MY_COUPONS = Urls.URL_INDEX + "tmpl/member/voucher_list.html";
	public static final String URL_MY_FAVORITE = Urls.URL_INDEX + "tmpl/member/favorites.html";
	public static final String URL_MY_HISTORY = Urls.URL_INDEX + "tmpl/member/views_list.html";
	public static final String URL_MY_ADDRESS = Urls.URL_INDEX + "tmpl/member/receive_address.html";
	public static final String URL_HELP_CENTER = Urls.URL_INDEX + "tmpl/article_list.html?ac_id=2";
	public static final String URL_GUANYUWOMEN = Urls.URL_INDEX + "tmpl/article_show.html?article_id=22";
	public static final String URL_LIANXIWOMEN = Urls.URL_INDEX + "tmpl/article_show.html?article_id=23";
	public static final String URL_ZHAOPIN = Urls.URL_INDEX + "tmpl/article_show.html?article_id=24";
	public static final String URL_HEZUOQIATAN = Urls.URL_INDEX + "tmpl/article_show.html?article_id=25";
	public static final String URL_SETTING_USER_INFO = Urls.URL_INDEX + "tmpl/member/person.html";
	public static final String URL_SETTING_YANGSHENG_PUSH = Urls.URL_INDEX + "tmpl/member/regimen_list.html";
	public static final String URL_CHANGE_AVATAR = Urls.URL_INDEX + "tmpl/member/avatar.html";
	public static final String URL_HOT_ROUTE = Urls.URL_INDEX + "tmpl/route.html";
	public static final String URL_HOT_SCENERY = Urls.URL_INDEX + "tmpl/scenic_spot.html";
	public static final String URL_LOCAL_CULTURE = Urls.URL_INDEX + "tmpl/culture.html";
	public static final String URL_TRAVEL_GUIDE = Urls.URL_INDEX + "tmpl/travel.html";
	/**
	 * Constants ending in "=" are prefixes, and the caller appends the id value.
	 */
	public static final String URL_NEW_TOPIC = Urls.URL_INDEX + "tmpl/confirm_topic.html?circle_id=";
	public static final String URL_TOPIC_DETAIL = Urls.URL_INDEX + "tmpl/circle_topic.html?theme_id=";
	public static final String URL_TOPIC_REWARD = Urls.URL_INDEX + "tmpl/circle_pay.html?theme_id=";
	public static final String URL_SERVICE_AGREEMENT = Urls.URL_INDEX + "tmpl/agreement.html";
	/**
	 * Ends in a fragment, so a query string appended to it would land inside the fragment instead
	 * of the query.
	 */
	public static final String URL_TWELVE_YANGSHENG = Urls.URL_INDEX + "tmpl/regimen.html#0";
	public static final String URL_MEMBER_HOMEPAGE = Urls.URL_INDEX + "tmpl/person_show.html?member_id=";

	public static final double LOC_FILTER_DISTANCE = 500.0; // 每隔一段距离记录一个位置点
	public static final int LOC_INTERVAL = 10000; // 每隔此时间记录一个位置点
	/**
	 * These four are key names whose text matches the constant name, not coordinate values; the
	 * latitude or longitude is whatever is stored under each key.
	 */
	public static final String MAX_LAT = "max_lat"; // 地图中央区域的最大纬度值 （百度地图上的值）
	public static final String MAX_LNG = "max_lng"; // 地图中央区域的最大经度值 （百度地图上的值）
	public static final String MIN_LAT = "min_lat"; // 地图中央区域的最小纬度值 （百度地图上的值）
	public static final String MIN_LNG = "min_lng"; // 地图中央区域的最小经度值 （百度地图上的值）
	/**
	 * Has no scheme, unlike the other addresses, so a caller must prefix one before loading it.
	 */
	public static final String URL_BAIDU_MAP_WEBAPP_INDEX = "map.baidu.com/mobile/webapp/index/index"; // 百度地图
	public static final String URL_QQ_BULUO = "http://buluo.qq.com/p/barindex.html?from=share&bid=271829"; // QQ
																											// 部落
	public static final String URL_BAIDU_NAVI_PREFIX = "baidumap://map/direction";

}
