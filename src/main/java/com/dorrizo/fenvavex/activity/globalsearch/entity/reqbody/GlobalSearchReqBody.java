/*
 * Carries the curpage and keyword values of a search request, both held as strings.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.reqbody;

public class GlobalSearchReqBody {
	public String curpage;
	public String keyword;
}
