/*
 * Top-level travel-guide list response with a status code, the article wrapper in datas, and the
 * paging fields hasmore and page_total kept as Strings.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.res;

import com.dorrizo.fenvavex.activity.travelguide.entity.obj.TravelGuideResDatasObj;

public class TravelGuideResBody {

	public String code;
	public TravelGuideResDatasObj datas;
	public String hasmore;
	public String page_total;

}
