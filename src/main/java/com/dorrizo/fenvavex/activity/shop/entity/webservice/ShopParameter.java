/*
 * Each shop endpoint pairs a service name with an action path relative to a base address. The
 * action path selects the server operation through its act and op query parameters. ShopWebService
 * takes one constant and reports both values to WebService.
 */
package com.dorrizo.fenvavex.activity.shop.entity.webservice;

public enum ShopParameter {
	/** 商品列表 */
	SHOP_LIST("shoplist", "mobile/index.php?act=app_goods&op=goods_list"),
	/** 商品选择城市 */
	SHOP_LIST_SELECT_CITY("shoplistselectcity", "mobile/index.php?act=app_goods&op=area_list"),
	/** 商品搜索 */
	GET_SHOP_SEARCH("getshopsearch", "mobile/index.php?act=app_goods&op=searchNormalGoods"),
	/** 商品标题列表 */
	SHOP_CATEGOTY_TAB_LIST("shopcategorytablist", "mobile/index.php?act=app_goods&op=listNormalNav"),
	/** 商城推荐的商品 */
	GET_SHOP_RECOMMEND("getshoprecommend", "mobile/index.php?act=app_goods&op=listNormalRecommend"),
	/** 商城一级商品列表 */
	GET_SHOP_FIRST_LEVEL_LIST("getshopfirstlevellist", "mobile/index.php?act=app_goods&op=listNormalGoods"),
	/** 商城二级商品列表 */
	GET_SHOP_SUB_CATEGORY_LIST("getshopsubcategorylist", "mobile/index.php?act=app_goods&op=listNormalGoodsByCategory")
	;

    /**
     * Both values are fixed per constant and are read through the getters below.
     */
    final String mServiceName;
    final String mAction;

    ShopParameter(String serviceName, String action) {
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }
}
