package com.dorrizo.fenvavex.activity.shop.entity.req;

/**
 * 商品列表
 * 
 */
public class ShopListReqBody {

	// 用户登录凭证
	public String key;

	// 店铺类型： 默认all 自营，self 第三方，pop
	public String goods_type_id;

	// 当前第几页数据
	public String curpage;

	// 搜索关键字 【array("name" => 关键字)】
	public String keyword;

	// 店铺分类ID 搜索【array("id" => 分类ID)】
	public String gc_id;

	// 商品排序 【array("key"=>2,"order"=>2) 1价格,2人气,3.销量】【array("key"=>2,"order"=>1) 1是desc,2是asc】
	public String order;
}
