/*
 * Adapts a BizCenterParam to the WebService base class, so one class serves all three store-center
 * requests by returning that constant's action path and service name.
 */
package com.dorrizo.fenvavex.activity.business.center.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BizCenterWebService extends WebService {

    private BizCenterParam parameter;

    public BizCenterWebService(BizCenterParam parameter) {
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
