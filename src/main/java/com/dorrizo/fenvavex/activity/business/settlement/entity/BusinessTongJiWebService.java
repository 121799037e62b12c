/*
 * Adapts one BusinessTongJiParameter constant to the WebService base class by answering its
 * getAction and getServiceName hooks from that constant.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BusinessTongJiWebService extends WebService {

    private BusinessTongJiParameter parameter;

    public BusinessTongJiWebService(BusinessTongJiParameter parameter) {
        // A null parameter would make both overrides throw NullPointerException when they run.
        this.parameter = parameter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // SUB CLASS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected String getAction() {
        return parameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return parameter.getServiceName();
    }

}
