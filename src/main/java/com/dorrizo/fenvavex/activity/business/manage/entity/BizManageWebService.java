/*
 * Wraps one BizManageParameter and answers WebService's getAction and getServiceName from it, so
 * this one class serves every constant of that enum.
 */
package com.dorrizo.fenvavex.activity.business.manage.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

/**
 * 商家中所有web service统一使用此类
 */
public class BizManageWebService extends WebService {
    private BizManageParameter parameter;

    /**
     * The parameter is stored without a null check, so a null here makes both overrides throw
     * NullPointerException.
     */
    public BizManageWebService(BizManageParameter parameter) {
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
