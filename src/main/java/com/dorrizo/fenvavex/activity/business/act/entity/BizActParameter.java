/*
 * Enumerates the remote calls for the XSZK activity, MJ activity and voucher screens, each
 * constant pairing a service name with a relative request path. BizActWebService takes one
 * constant and returns its two strings from its overridden getServiceName and getAction, so
 * choosing the constant is what selects the call. Every path targets mobile/index.php with
 * act=app_manage and differs only in the op query value, which picks the server operation.
 */
package com.dorrizo.fenvavex.activity.business.act.entity;

/**
 * Adding a call means adding a constant here with both strings; nothing else in this enum needs
 * changing, since the accessors read the two fields generically.
 */
public enum BizActParameter {

    /*限时折扣活动列表*/
    BIZ_XSZK_ACT_LIST("bizxszkactlist", "mobile/index.php?act=app_manage&op=xsActivityList"),
    /*可以参与限时折扣活动的商品列表*/
    BIZ_CAN_JOIN_XSZK_GOODS_LIST("bizxszkgoodslist", "mobile/index.php?act=app_manage&op=xsActivityGoodsAll"),
    /*添加限时折扣活动（提交）*/
    BIZ_ADD_XSZK_ACT_SUBMIT("bizaddxszkactsubmit", "mobile/index.php?act=app_manage&op=xsActivityAdd"),
    /*编辑限时折扣活动（提交）*/
    BIZ_EDIT_XSZK_ACT_SUBMIT("bizaddxszkactsubmit", "mobile/index.php?act=app_manage&op=xsActivityUpdate"),
    /*删除限时折扣活动*/
    BIZ_DELETE_XSZK_ACT("bizdeletexszkact", "mobile/index.php?act=app_manage&op=xsActivityDel"),
    /*编辑限时折扣活动参与商品列表*/
    BIZ_EDIT_XSZK_ACT_GOODS_LIST("bizeditxszkactgoodslist", "mobile/index.php?act=app_manage&op=xsActivityGoodsList"),
    /*编辑限时折扣活动商品价格（提交）*/
    BIZ_EDIT_XSZK_GOODS_PRICE_SUBMIT("bizeditxszkgoodspricesubmit", "mobile/index.php?act=app_manage&op=setActivityGoodsPrice"),
    /*删除限时折扣活动参与商品*/
    BIZ_DELETE_XSZK_GOODS("bizdeletexszkgoods", "mobile/index.php?act=app_manage&op=xsActivityGoodsDel"),
    /*添加限时折扣活动参与商品*/
    BIZ_ADD_XSZK_GOODS("bizaddxszkgoods", "mobile/index.php?act=app_manage&op=xsActivityGoodsAdd"),
    /*限时折扣活动参与商品数量*/
    BIZ_XSZK_ACT_GOODS_COUNT("bizxszkactgoodscount", "mobile/index.php?act=app_manage&op=xsActivityGoodsCount"),
    /*满即送活动列表*/
    BIZ_MJ_ACT_LIST("bizmjactlist", "mobile/index.php?act=app_manage&op=msActivityList"),
    /*添加满即送活动（提交）*/
    BIZ_ADD_MJ_ACT("bizaddmjact", "mobile/index.php?act=app_manage&op=msActivityAdd"),
    /*删除满即送活动规则*/
    BIZ_DELETE_MJ_ACT_RULE("bizdeletemjactrule", "mobile/index.php?act=app_manage&op=msActivityRuleDel"),
    /*更新满即送活动规则*/
    BIZ_UPDATE_MJ_ACT_RULE("bizupdatemjactrule", "mobile/index.php?act=app_manage&op=msActivityRuleUpdate"),
    /*得到满即送活动规则列表*/
    BIZ_GET_MJ_ACT_RULE("bizgetmjactrule", "mobile/index.php?act=app_manage&op=msActivityRuleList"),
    /*更新满即送活动（提交）*/
    BIZ_UPDATE_MJ_ACT("bizupdatemjact", "mobile/index.php?act=app_manage&op=msActivityUpdate"),
    /*得到代金券面额列表*/
    BIZ_ADD_VOUCHERS_PRICE_LIST("bizaddvoucherspricelist", "mobile/index.php?act=app_manage&op=voucherPriceList"),
    /*添加代金券（提交）*/
    BIZ_ADD_VOUCHERS_SUBMIT("bizaddvoucherssubmit", "mobile/index.php?act=app_manage&op=voucherAdd"),
    /*代金券列表*/
    BIZ_VOUCHERS_LIST("bizvoucherslist", "mobile/index.php?act=app_manage&op=voucherList"),
    /*更新代金券（提交）*/
    BIZ_UPDATE_VOUCHERS_SUBMIT("bizupdatevoucherssubmit", "mobile/index.php?act=app_manage&op=voucherUpdate"),
    /*删除代金券*/
    BIZ_DELETE_VOUCHERS("bizdeletevouchers", "mobile/index.php?act=app_manage&op=voucherDel"),
    /*得到代金券配置*/
    BIZ_GET_VOUCHERS_CONFIGS("bizgetvouchersconfigs", "mobile/index.php?act=app_manage&op=getVoucherConfig"),
    /*设置代金券配置*/
    BIZ_SET_VOUCHERS_CONFIGS("bizsetvouchersconfigs", "mobile/index.php?act=app_manage&op=setVoucherConfig");

    /**
     * Key naming the call; getServiceName passes it through unchanged.
     */
    final String mServiceName;
    /**
     * Path and query relative to a base address that is not held here, for example
     * mobile/index.php?act=app_manage&op=voucherList for BIZ_VOUCHERS_LIST.
     */
    final String mAction;

    /**
     * Enum constructors are implicitly private, so these pairs can only be created by the constant
     * list above.
     */
    BizActParameter(String mServiceName, String mAction) {
        this.mServiceName = mServiceName;
        this.mAction = mAction;
    }

    public String getServiceName(){
        return mServiceName;
    }

    public String getAction(){
        return mAction;
    }
}
