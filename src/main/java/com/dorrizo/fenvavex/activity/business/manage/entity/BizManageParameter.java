/*
 * Each constant pairs a service name with a relative action path, and BizManageWebService returns
 * both from its overrides; the single constant is for deleting goods.
 */
package com.dorrizo.fenvavex.activity.business.manage.entity;

/**
 * 商家中心相关web service 服务参数
 */
public enum BizManageParameter {
    BIZ_DELETE_GOODS("bizdeletegoods", "mobile/index.php?act=app_manage&op=deleteGoods"); //商品管理删除商品


    final String mServiceName;
    final String mAction;

    BizManageParameter(String serviceName, String action) {
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }
}
