/*
 * Adapts one CommunityParameter constant to the WebService base class by returning that constant's
 * action path and service name from the two overridden hooks.
 */
package com.dorrizo.fenvavex.activity.community.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

/**
 * Description: 圈子后台请求封装类 <br/>
 */
public class CommunityWebService extends WebService {

    private CommunityParameter parameter;

    /**
     * parameter must not be null, because both overrides dereference it.
     */
    public CommunityWebService(CommunityParameter parameter) {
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
