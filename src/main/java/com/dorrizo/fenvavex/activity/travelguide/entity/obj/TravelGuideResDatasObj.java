/*
 * Holds the article_list array of a travel-guide list response; the list starts empty rather than
 * null.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.obj;

import java.util.ArrayList;

public class TravelGuideResDatasObj {

	public ArrayList<TravelGuideResObj> article_list = new ArrayList<TravelGuideResObj>();

}
