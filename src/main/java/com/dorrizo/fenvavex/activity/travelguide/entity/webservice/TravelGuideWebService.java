/*
 * Adapts a TravelGuideParameter to the WebService base class by answering its getAction and
 * getServiceName hooks from the enum constant given to the constructor.
 */
package com.dorrizo.fenvavex.activity.travelguide.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class TravelGuideWebService extends WebService{

	private TravelGuideParameter parameter;

	public TravelGuideWebService(TravelGuideParameter parameter){
		super();
		this.parameter = parameter;
	}

	@Override
	protected String getAction() {
		return parameter.getAction();
	}

	@Override
	protected String getServiceName() {
		return parameter.getServiceName();
	}
}
