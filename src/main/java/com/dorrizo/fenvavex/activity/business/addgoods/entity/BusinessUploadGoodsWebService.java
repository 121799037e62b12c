/*
 * Adapts one BusinessUploadGoodsParameter constant to WebService by returning that constant's path
 * and service name from the two overridden hooks.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity;

import com.dorrizo.fenvavex.utils.net.WebService;

public class BusinessUploadGoodsWebService extends WebService{


    private BusinessUploadGoodsParameter parameter;

    /**
     * If param is null, nothing fails here; the failure comes when either hook is called.
     */
    public BusinessUploadGoodsWebService(BusinessUploadGoodsParameter param){
        this.parameter = param;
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
