/*
 * Holds one parsed page of the group list reply: a status code, paging fields hasmore and
 * page_total kept as strings, and the list data.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupListDataObj;

import java.io.Serializable;

/**
 * Description: 圈子列表请求返回结果解析类 <br/>
 */
public class CommunityGroupListResBody implements Serializable{
	
	/**
	 * An explicit serialization version; it must be changed if the field layout changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 1010205399276263229L;
	
	public String code;
	public String hasmore;
	public String page_total;
	
	public CommunityGroupListDataObj datas;

}
