/*
 * Adapts one MyCenterParameter constant to the WebService hooks, answering getAction and
 * getServiceName from that constant.
 */
package com.dorrizo.fenvavex.activity.member.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

/**
 * Explanation:
 * 我的中心接口类
 */
public class MyCenterWebService extends WebService {

    private MyCenterParameter mMyCenterParameter;

    /**
     * A null constant is accepted here and fails with a NullPointerException only when a hook is
     * first called.
     */
    public MyCenterWebService(MyCenterParameter myCenterParameter) {
        mMyCenterParameter = myCenterParameter;
    }

    @Override
    protected String getAction() {
        return mMyCenterParameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return mMyCenterParameter.getServiceName();
    }

}
