/*
 * Lists five settlement and withdrawal-account endpoints. Each one pairs a service name with a
 * relative request path, and BusinessTongJiWebService reads both values through the two getters.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity;

public enum BusinessTongJiParameter {
    //获取商家提现账号
    BUSINESS_GET_TONGJI_ACCOUNT("businessgettongjiaccount", "mobile/index.php?act=app_manage&op=getStoreBankAccount"),
    //设置商家提现账号
    BUSINESS_SET_TONGJI_ACCOUNT("businesssettongjiaccount", "mobile/index.php?act=app_manage&op=setStoreBankAccount"),
    //获取平台结算列表
    BIZ_SETTLEMENT_LIST("bizsettlementlist","mobile/index.php?act=store_bill&op=index"),
    //平台结算详情
    BIZ_SETTLEMENT_DETAIL("bizsettlementdetail","mobile/index.php?act=store_bill&op=showBill"),
    //平台结算确认账单
    BIZ_SETTLEMENT_CONFIRM("bizsettlementconfirm","mobile/index.php?act=store_bill&op=billConfirm");

    //构造方法
    BusinessTongJiParameter(String serviceName, String action) {
        // Both values are set once per constant here and exposed read-only. The path keeps its act
        // and op query pair intact.
        this.mServiceName = serviceName;
        this.mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }

    /**
     * Package-private and final, so each constant keeps the name and path it was declared with.
     */
    final String mServiceName;
    final String mAction;
}
