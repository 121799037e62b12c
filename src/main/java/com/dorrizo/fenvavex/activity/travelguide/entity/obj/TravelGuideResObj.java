/*
 * Holds one article entry from the travel-guide list response; every field, including article_id
 * and article_click, is kept as a String.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.obj;

public class TravelGuideResObj {

	public String article_url;  // 内容地址
	public String article_desc; // 文章描述
	public String article_id;
	public String article_img;  // 文章封面
	public String article_click;
	public String article_member_img; // 作者头像地址
	public String article_member_name;
	public String article_name;  //文章名称
}
