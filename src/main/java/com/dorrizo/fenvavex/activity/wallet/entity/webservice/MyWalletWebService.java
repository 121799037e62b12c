/*
 * Adapts one MyWalletParameter to WebService by answering the getAction and getServiceName hooks
 * from it.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class MyWalletWebService extends WebService {
    private MyWalletParameter mAccountParameter;
    /**
     * The parameter is not checked, so a null one fails only when a hook is first called.
     */
    public MyWalletWebService(MyWalletParameter accountParameter){
        this.mAccountParameter = accountParameter;
    }

    @Override
    protected String getAction() {
        return mAccountParameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return mAccountParameter.getServiceName();
    }
}
