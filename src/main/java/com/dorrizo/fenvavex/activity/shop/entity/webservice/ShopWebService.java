/*
 * Adapts one ShopParameter to WebService by returning its action and service name. ShopFragment
 * calls the inherited url() to get the address it posts to.
 */
package com.dorrizo.fenvavex.activity.shop.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

/**
 * 商城服务类
 * 
 * 
 */
public class ShopWebService extends WebService {

	private ShopParameter shopParameter;

	/**
	 * The parameter is kept for the object's whole life. Each override below reads from it.
	 */
	public ShopWebService(ShopParameter shopParameter) {
		super();
		this.shopParameter = shopParameter;
	}

	@Override
	protected String getAction() {
		return shopParameter.getAction();
	}

	@Override
	protected String getServiceName() {
		return shopParameter.getServiceName();
	}
}
