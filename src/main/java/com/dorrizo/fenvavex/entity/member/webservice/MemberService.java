package com.dorrizo.fenvavex.entity.member.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

/**
 * Request service of member module (web service).
 */

public class MemberService extends WebService{

    // Parameter of web service.
    private MyFenvaVexParameter parameter;

    /**
     * Constructor.
     * @param parameter A certain parameter.
     */
    public MemberService(MyFenvaVexParameter parameter){

        // Must not be null: getAction and getServiceName dereference it.
        this.parameter = parameter;
    }

    /**
     * Action and service name come straight from the enum constant.
     */
    @Override
    protected String getAction() {
        return parameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return parameter.getServiceName();
    }
}
