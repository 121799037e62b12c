/*
 * Pairs each business-module endpoint with a service name and a relative action path, and
 * BusinessWebService returns these from its getServiceName and getAction overrides. Each action is
 * a path with a query string under mobile/index.php. The act parameter picks the handler and op,
 * where present, picks the operation. Values are fixed when each constant is built and never
 * change. Service-name strings mix lowercase and uppercase forms, so any code that matches on them
 * must use the exact string written here.
 */
package com.dorrizo.fenvavex.entity.business.webservice;

/**
 * Enum class, translating parameters to web service.
 * (<b>Belongs to business module.</b>)
 */
public enum BusinessParameter {
	/* Business registering service. */
	BUSINESS_REGISTER_AREA_SERVICE(
			"businessregisterareaservice",
			"mobile/index.php?act=area"),
	/**
	 * This entry, the settlement-account entry and the info entry all share act=store_joinin_c2c
	 * and differ only by op=step1, op=step2 and op=step3.
	 */
	BUSINESS_REGISTER_SERVICE(
			"businessregisterservice",
			"mobile/index.php?act=store_joinin_c2c&op=step1"),
	/* Get shop category list. */
	BUSINESS_SHOP_CATEGORY_SERVICE(
			"businessshopcategoryservice",
			"mobile/index.php?act=store_class"),
	BUSINESS_SETTLEMENT_ACCOUNT_SERVICE(
			"BUSINESSSETTLEMENTACCOUNTSERVICE",
			"mobile/index.php?act=store_joinin_c2c&op=step2"),
	/* Get goods category list. */
	BUSINESS_GOODS_CATEGORY_SERVICE(
			"BUSINESSGOODSCATEGORYSERVICE",
			"mobile/index.php?act=goods_class&op=listClass"),
	BUSINESS_INFO_SERVICE(
			"BUSINESS_INFO_SERVICE",
			"mobile/index.php?act=store_joinin_c2c&op=step3"),
	BUSINESS_JOIN_STATE_SERVICE(
			"BUSINESS_JOIN_STATE_SERVICE",
			"mobile/index.php?act=store_joinin_c2c&op=check_joinin_state"),
	/**
	 * The goods list, unshow and show entries all use act=store_goods; only op differs.
	 */
	BUSINESS_GOODS_SERVICE(
			"BUSINESS_GOODS_SERVICE",
			"mobile/index.php?act=store_goods&op=goods_list"),
	/**
	 * The double underscore is part of both the constant and its service name, so references must
	 * spell it exactly.
	 */
	BUSINESS_GOODS_UNSHOW__SERVICE(
			"BUSINESS_GOODS_UNSHOW__SERVICE",
			"mobile/index.php?act=store_goods&op=goods_unshow"),
	BUSINESS_GOODS_SHOW__SERVICE(
			"BUSINESS_GOODS_SHOW__SERVICE",
			"mobile/index.php?act=store_goods&op=goods_show"),
	/**
	 * Both price entries share act=store_deliver: change_price is one op, and the submit entry
	 * uses edit_goods_pay_and_shipping_price.
	 */
	BUSINESS_ORDER_CHANGE_PRICE_SERVICE(
			"BUSINESS_ORDER_CHANGE_PRICE_SERVICE",
			"mobile/index.php?act=store_deliver&op=change_price"),
	BUSINESS_ORDER_SUBMIT_CHANGE_PRICE_SERVICE(
			"BUSINESS_ORDER_SUBMIT_CHANGE_PRICE_SERVICE",
			"mobile/index.php?act=store_deliver&op=edit_goods_pay_and_shipping_price"),
	/*进入设置发货信息中选择物流*/
	BUSINESS_CHOOSE_WULIU_SERVICE(
			"BUSINESS_CHOOSE_WULIU_SERVICE",
			"mobile/index.php?act=store_deliver&op=express_list"),
	/*选择物流界面请求订单中的物流*/
	BUSINESS_ORDER_WULIU_SERVICE(
			"BUSINESS_ORDER_WULIU_SERVICE",
			"mobile/index.php?act=store_deliver&op=get_express"),
	/*设置发货信息界面请求物流*/
	BUSINESS_SET_DELIVER_SERVICE(
			"BUSINESS_SET_DELIVER_SERVICE",
			"mobile/index.php?act=store_deliver&op=send&is_default=1"),
	/*设置发货信息中选择发货地址*/
	BUSINESS_SELLER_INFO_SERVICE(
			"BUSINESS_SELLER_INFO_SERVICE",
			"mobile/index.php?act=store_deliver&op=daddress_list"),
	/*设置卖家默认信息*/
	BUSINESS_SET_DEFAULT_SELLER_INFO_SERVICE(
			"BUSINESS_SET_DEFAULT_SELLER_INFO_SERVICE",
			"mobile/index.php?act=store_deliver&op=daddress_default_set"),
	/*商家添加卖家信息中选择地址*/
	BUSINESS_ADD_ADDRESS_SELECT_ADDRESS_SERVICE(
			"BUSINESS_ADD_ADDRESS_SELECT_ADDRESS_SERVICE",
			"mobile/index.php?act=store_deliver_set&op=area_list"),
	/*商家添加卖家信息中保存*/
	BUSINESS_ADD_ADDRESS_SAVE_SERVICE(
			"BUSINESS_ADD_ADDRESS_SAVE_SERVICE",
			"mobile/index.php?act=store_deliver_set&op=daddress_add"),
	/**
	 * Shares act=store_deliver_set with the add-address entries above; only op=daddress_edit
	 * differs from daddress_add.
	 */
	BUSINESS_EDIT_ADDRESS_SAVE_SERVICE(
			"BUSINESS_EDIT_ADDRESS_SAVE_SERVICE",
			"mobile/index.php?act=store_deliver_set&op=daddress_edit"),
	BUSINESS_SET_DELIVER_SUBMIT_SERVICE(
			"BUSINESS_SET_DELIVER_SUBMIT_SERVICE",
			"mobile/index.php?act=store_deliver&op=edit_order"),
	BUSINESS_CANCEL_ORDER_INFO_LIST_SERVICE(
			"BUSINESS_CANCEL_ORDER_INFO_LIST_SERVICE",
			"mobile/index.php?act=store_order&op=cancel_info_list"),
	/**
	 * Unlike the cancel-info list above, which uses act=store_order, this action uses
	 * act=member_order.
	 */
	BUSINESS_CANCEL_ORDER_SERVICE(
			"BUSINESS_CANCEL_ORDER_SERVICE",
			"mobile/index.php?act=member_order&op=order_cancel"),
	BUSINESS_SYSTEM_INFO_SERVICE(
			"BUSINESS_SYSTEM_INFO_SERVICE",
			"mobile/index.php?act=store_msg&op=index"),
	BUSINESS_SYSTEM_INFO_LOOK_SERVICE(
			"BUSINESS_SYSTEM_INFO_LOOK_SERVICE",
			"mobile/index.php?act=store_msg&op=msg_info"),
	/**
	 * This entry and the next share act=seller_login; partner_type and partner_save are the two
	 * ops.
	 */
	BUSINESS_PROJECTS_LIST_SERVICE(
			"BUSINESS_PROJECTS_LIST_SERVICE",
			"mobile/index.php?act=seller_login&op=partner_type"),
	BUSINESS_NEW_REGISTER_SERVICE(
			"BUSINESS_NEW_REGISTER_SERVICE",
			"mobile/index.php?act=seller_login&op=partner_save")
	;

	/**
	 * These fields are package-private and final, so code in this package can read them directly
	 * as well as through the getters.
	 */
	final String mServiceName;
	final String mAction;

	BusinessParameter(String serviceName,String action){
		mServiceName = serviceName;
		mAction = action;
	}

	/**
	 * Get a certain web service name.
	 * @return 	String
	 */
	public String getServiceName(){
		return mServiceName;
	}

	/**
	 * Get a certain web action which stand for a url.
	 * @return  String
	 */
	public String getAction() {
		return mAction;
	}

}
