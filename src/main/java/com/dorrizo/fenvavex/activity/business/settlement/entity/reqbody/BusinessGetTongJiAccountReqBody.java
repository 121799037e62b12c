/*
 * Request body whose only field is key, used for the withdrawal-account lookup.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.reqbody;

/**
 * 说明：获取商家提现账号
 */
public class BusinessGetTongJiAccountReqBody {
    public String key;
}
