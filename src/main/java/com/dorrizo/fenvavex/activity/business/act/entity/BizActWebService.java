/*
 * Adapts one BizActParameter to the WebService base class by returning that constant's action path
 * and service name from the two overrides.
 */
package com.dorrizo.fenvavex.activity.business.act.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BizActWebService extends WebService {

    private BizActParameter parameter;

    public BizActWebService(BizActParameter parameter) {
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
