package com.dorrizo.fenvavex.activity.shop.entity.res;

import java.util.List;

/**
 * Here datas is the goods list itself, not a wrapper object. hasmore and page_total are strings
 * and are compared as text.
 */
public class ShopSearchResBody {

	/** 返回的状态码 */
	public int code;
	/** 是否还有更多（1：有，0：没有） */
	public String hasmore;
	/** 服务端实际返回为一个数字，代表页数的总数 */
	public String page_total;

	/** 返回的数据 */
	public List<DatasObj> datas;

	/** 数据 */
	public static class DatasObj {

		/** 商品ID */
		public String goods_id;
		/** 商品名称 */
		public String goods_name;
		/** 商品图片 */
		public String goods_image;
		/** 原价 */
		public String goods_marketprice;
		/** 特惠价 */
		public String goods_price;
		/** 广告词 */
		public String goods_jingle;
		/** 商品跳转链接地址 */
		public String goods_url;
	}
}
