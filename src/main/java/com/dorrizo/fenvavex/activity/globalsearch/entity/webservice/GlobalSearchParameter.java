/*
 * Pairs each search request kind with a service name and a relative action path, which
 * GlobalSearchWebService returns for the constant it was given. The two action paths differ only
 * in the value of the op query parameter.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.webservice;

public enum GlobalSearchParameter {
	GLOBAL_SEARCH_HOT_KEYWORD("globalsearchhotkeyword", "mobile/index.php?act=app_search&op=search_list"),
	GLOBAL_SEARCH("globalsearch", "mobile/index.php?act=app_search&op=get_search_list");


	final String mServiceName;
	final String mAction;

	GlobalSearchParameter(String serviceName, String action) {
		mServiceName = serviceName;
		mAction = action;
	}

	public String getServiceName() {
		return mServiceName;
	}

	public String getAction() {
		return mAction;
	}
}
