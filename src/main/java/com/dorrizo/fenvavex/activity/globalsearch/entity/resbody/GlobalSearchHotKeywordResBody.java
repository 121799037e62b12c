/*
 * Models the hot keyword response as a code string plus a datas object whose hot_search list holds
 * the keyword entries.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.resbody;

import com.dorrizo.fenvavex.activity.globalsearch.entity.object.GlobalSearchHotKeywordDatasObj;

import java.io.Serializable;

public class GlobalSearchHotKeywordResBody implements Serializable {
	public String code;
	public GlobalSearchHotKeywordDatasObj datas;
}
