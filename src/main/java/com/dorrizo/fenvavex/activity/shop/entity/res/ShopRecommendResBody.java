package com.dorrizo.fenvavex.activity.shop.entity.res;

import java.util.List;

/**
 * None of the four lists is initialized here, so each stays null until assigned. HotListObj,
 * EatListObj and SaleListObj have identical fields but are separate types, so a list of one cannot
 * be passed where another is expected.
 */
public class ShopRecommendResBody {

	/** 返回的状态码 */
	public int code;

	/** 返回的数据 */
	public DatasObj datas;

	/** 数据 */
	public static class DatasObj {

		/** 热销商品 */
		public List<HotListObj> hot_list;

		/** 吃货必备 */
		public List<EatListObj> eat_list;

		/** 热门促销 */
		public List<SaleListObj> sale_list;

		/** 图片广告 */
		public List<AdvListObj> adv_list;

		/** 热销商品 */
		public static class HotListObj {

			/** 商品ID */
			public String goods_id;

			/** 商品图片 */
			public String goods_image;

			/** 商品跳转链接地址 */
			public String goods_url;

			/** 商品名称 */
			public String goods_name;

			/** 原价 */
			public String goods_marketprice;

			/** 特惠价 */
			public String goods_price;

			/** 广告词 */
			public String goods_jingle;
		}

		/** 广告条 */
		public static class AdvListObj {

			/** 商品跳转连接地址 */
			public String url;

			/** 服务端实际返回为一个一维字符串数据 */
			public String img;
		}

		/** 吃货必备 */
		public static class EatListObj {

			/** 商品ID */
			public String goods_id;

			/** 商品图片 */
			public String goods_image;

			/** 商品跳转链接地址 */
			public String goods_url;

			/** 商品名称 */
			public String goods_name;

			/** 原价 */
			public String goods_marketprice;

			/** 特惠价 */
			public String goods_price;

			/** 广告词 */
			public String goods_jingle;
		}

		/** 热门促销 */
		public static class SaleListObj {

			/** 商品ID */
			public String goods_id;

			/** 商品图片 */
			public String goods_image;

			/** 商品跳转链接地址 */
			public String goods_url;

			/** 商品名称 */
			public String goods_name;

			/** 原价 */
			public String goods_marketprice;

			/** 特惠价 */
			public String goods_price;

			/** 广告词 */
			public String goods_jingle;
		}
	}
}
