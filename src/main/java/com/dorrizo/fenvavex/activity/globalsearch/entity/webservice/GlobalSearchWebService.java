/*
 * Answers WebService's getAction and getServiceName hooks from the GlobalSearchParameter given to
 * the constructor. Both hooks dereference that parameter without a check, so it must not be null.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class GlobalSearchWebService extends WebService {
	private GlobalSearchParameter mGlobalSearchParameter;

	public GlobalSearchWebService(GlobalSearchParameter globalSearchParameter) {
		mGlobalSearchParameter = globalSearchParameter;
	}

	@Override
	protected String getAction() {
		return mGlobalSearchParameter.getAction();
	}

	@Override
	protected String getServiceName() {
		return mGlobalSearchParameter.getServiceName();
	}
}
