package com.dorrizo.fenvavex.activity.shop.entity.res;

import com.dorrizo.fenvavex.activity.shop.entity.obj.ShopListDatasObj;

/**
 * 商品列表返回
 * 
 */

public class ShopListResBody {

	// 返回的状态码
	public String code;

	// 返回的数据
	public ShopListDatasObj datas;

	/** 是否还有更多（1：有，0：没有） */
	public String hasmore;

	/** 服务端实际返回为一个数字，代表页数的总数 */
	public String page_total;
}
