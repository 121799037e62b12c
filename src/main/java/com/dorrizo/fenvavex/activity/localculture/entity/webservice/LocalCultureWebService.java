/*
 * Adapts a LocalCultureParameter to the WebService base class: the two overridden getters return
 * that constant's action and service name. If the constructor is given null, both getters throw
 * NullPointerException when called.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class LocalCultureWebService extends WebService {
    private LocalCultureParameter parameter;

    public LocalCultureWebService(LocalCultureParameter p) {
        this.parameter = p;
    }

    @Override
    protected String getAction() {
        return this.parameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return this.parameter.getServiceName();
    }
}
