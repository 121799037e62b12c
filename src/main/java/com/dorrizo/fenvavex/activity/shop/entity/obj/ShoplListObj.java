package com.dorrizo.fenvavex.activity.shop.entity.obj;

/**
 * 商品列表对象
 * 
 */
public class ShoplListObj {

	// 商品名
	public String goods_name;

	// 商品图片
	public String goods_image;

	// 商品Url
	public String goods_url;

	// 商品销售量
	public String goods_salenum;

	// 商品价格
	public String goods_price;

	// 商品广告词
	public String goods_jingle;
}
