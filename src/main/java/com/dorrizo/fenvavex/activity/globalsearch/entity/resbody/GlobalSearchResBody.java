/*
 * Models a search response as a code string, a datas object holding search_list, and hasmore and
 * page_total values kept as strings rather than numbers or booleans.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.resbody;

import com.dorrizo.fenvavex.activity.globalsearch.entity.object.GlobalSearchDatasObj;

import java.io.Serializable;

public class GlobalSearchResBody implements Serializable {
	public String code;
	public GlobalSearchDatasObj datas;
	public String hasmore;
	public String page_total;
}
