/*
 * Enumerates the store-center requests, each pairing a service name with a relative
 * mobile/index.php path whose act and op query parameters pick the server operation.
 */
package com.dorrizo.fenvavex.activity.business.center.entity;

public enum BizCenterParam {
    BIZ_CENTER_INFO("bizcenterinfo", "mobile/index.php?act=app_manage&op=getStoreInfo"),
    BIZ_STORE_SET_SUBMIT("bizstoresetsubmit", "mobile/index.php?act=app_manage&op=setStoreInfo"),
    BIZ_FAHUO_SET_SUBMIT("bizfahuosetsubmit", "mobile/index.php?act=app_manage&op=setStoreInfoSend")
    ;

    /**
     * Both values are fixed per constant and read only through the getters below.
     */
    final String mServiceName;
    final String mAction;


    BizCenterParam(String name, String action) {
        this.mServiceName = name;
        this.mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }
}
