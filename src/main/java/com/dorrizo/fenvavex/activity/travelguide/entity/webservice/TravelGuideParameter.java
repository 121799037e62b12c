/*
 * Pairs each travel-guide endpoint's service name with its relative action path. The single
 * constant targets the article list, and TravelGuideWebService reads both values through the
 * getters.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.webservice;

public enum TravelGuideParameter {

	TRAVEL_GUIDE_LIST("travelguidelist","mobile/index.php?act=app_goods&op=article_list");

	final String mServiceName;
	final String mAction;

	TravelGuideParameter(String serviceName,String action){
		this.mServiceName = serviceName;
		this.mAction = action;
	}

	public String getServiceName() {
		return mServiceName;
	}

	public String getAction() {
		return mAction;
	}
}
