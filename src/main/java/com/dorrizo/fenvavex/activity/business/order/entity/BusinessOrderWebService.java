/*
 * Adapts a BusinessOrderParameter to the WebService base by returning that constant's action and
 * service name from the two overridden hooks.
 */
package com.dorrizo.fenvavex.activity.business.order.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BusinessOrderWebService extends WebService {
    private BusinessOrderParameter businessParameter;

    public BusinessOrderWebService(BusinessOrderParameter businessParameter) {
        // No null check is made here; a null parameter fails only when one of the hooks is later
        // called.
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
