/*
 * Adapts a LoginParameter to the WebService base class by returning the chosen entry's action and
 * service name from the two overridden hooks.
 */
package com.dorrizo.fenvavex.activity.loginsystem.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class LoginService extends WebService {
    private LoginParameter mLoginParameter;


    public LoginService(LoginParameter loginParameter) {
        mLoginParameter = loginParameter;
    }

    @Override
    protected String getAction() {
        return mLoginParameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return mLoginParameter.getServiceName();
    }
}
