/*
 * Holds the parsed community home-page reply: a status code, its data object and the paging fields
 * hasmore and page_total, all kept as strings.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityMainDataObj;

import java.io.Serializable;

public class CommunityMainResBody implements Serializable{

	private static final long serialVersionUID = -8915752215237611212L;
	
	public String code;
	public CommunityMainDataObj datas;
	public String hasmore;
	public String page_total;

}
