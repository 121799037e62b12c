/*
 * Lists the business-side goods requests as constants. Each constant pairs a service name with a
 * request path whose op parameter selects the server operation. BusinessUploadGoodsWebService
 * reads both values through the two getters, so adding a request only needs a new constant here.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity;

public enum BusinessUploadGoodsParameter {

	BUSINESS_ADD_SHOP_GOODS("businessaddshopgoods","mobile/index.php?act=app_manage&op=addMarketGoods"),
	BIZ_EDIT_SHOP_GOODS("bizeditshopgoods","mobile/index.php?act=app_manage&op=editMarketGoods"),

	//商品管理，店铺管理，分类管理
	BIZ_GET_GOODS_ADDRESS_LIST("bizgetgoodsaddresslist","mobile/index.php?act=app_manage&op=storeBindClass"),

	BIZ_GET_GOODS_CATEGORY_LIST("bizgetgoodscategorylist","mobile/index.php?act=app_manage&op=getNormalGoodsCategoryList"),
	BIZ_GET_FREIGHT_LIST("bizgetfreightlist","mobile/index.php?act=app_manage&op=getStoreTransportList"),
	BIZ_UPLOAD_GOODS("bizuploadgoods","mobile/index.php?act=app_manage&op=addNormalGoods"),
	BIZ_GET_CITY("bizgetcity","mobile/index.php?act=app_manage&op=transportAreas"),
	BIZ_ADD_FREIGHT_TEMPLATE("bizaddfreighttemplate","mobile/index.php?act=app_manage&op=transportAdd"),
	BIZ_GOODS_SPECIFICATION("bizgoodsspecification","mobile/index.php?act=app_manage&op=specList"),

	//超市商品的店铺分类：列表、新建、编辑、删除
	BIZ_GOODS_CATEGORY_LIST("bizgoodscategorylist","mobile/index.php?act=app_manage&op=getMarketGoodsCategoryList"),
	BIZ_CREATE_GOODS_CATEGORY("bizcreategoodscategory","mobile/index.php?act=app_manage&op=addMarketGoodsCategory"),
	BIZ_EDIT_GOODS_CATEGORY("bizeditgoodscategory","mobile/index.php?act=app_manage&op=editMarketGoodsCategory"),
	BIZ_DELETE_GOODS_CATEGORY("bizdeletegoodscategory","mobile/index.php?act=app_manage&op=deleteMarketGoodsCategory");


	/**
	 * In every constant here, the service name is the constant's name lowercased with the
	 * underscores dropped, for example BIZ_GET_CITY gives bizgetcity.
	 */
	final String mServiceName;
	/**
	 * A path with no scheme or host. Every constant shares mobile/index.php?act=app_manage and
	 * differs only in the op value.
	 */
	final String mAction;
	BusinessUploadGoodsParameter(String serviceName,String action){
		this.mServiceName = serviceName;
		this.mAction = action;
	}



	public String getServiceName() {
		return mServiceName;
	}

	public String getAction() {
		return mAction;
	}
}
