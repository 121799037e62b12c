/*
 * Adapts a BusinessParameter to the WebService base class by passing getAction and getServiceName
 * through to the wrapped constant, so this one subclass serves every business endpoint.
 */
package com.dorrizo.fenvavex.entity.business.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BusinessWebService extends WebService {

    private BusinessParameter businessParameter;

    public BusinessWebService(BusinessParameter businessParameter) {
        this.businessParameter = businessParameter;
    }

    @Override
    protected String getAction() {
        return businessParameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return businessParameter.getServiceName();
    }

}
