/*
 * Request body for the travel-guide article list; every parameter, including the page number, is
 * sent as a String.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.req;

public class TravelGuideReqBody {

	public String keyword;//  搜索关键字
	public String type_id;//	攻略类型id
	public String curpage;//	页码
	public String gc_id;//	商品分类
}
