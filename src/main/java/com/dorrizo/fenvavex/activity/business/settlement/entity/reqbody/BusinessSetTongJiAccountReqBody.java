package com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody;

/**
 * 说明：设置商家提现账号
 */
public class BusinessSetTongJiAccountReqBody {
    public String key;
    /**
     * type takes one of the listed literals: Alipay, Bank or advplus.
     */
    public String type; //账户类型 * string 账户类型 Alipay 支付宝 Bank 银行 advplus 广告金
    public String account; //账户名称 * string
    public String member;//账户成员 * string
}
