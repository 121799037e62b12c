/*
 * Request body sending both voucher switch values and the token; this class fixes no value format
 * for the switches.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizSetVouchersConfigsReqbody {

    /**
     * 代金券 手动领取开关
     */
	public String voucher_hand;

    /**
     * 代金券 自动领取开关
     */
	public String voucher_auto;
	
	/**
     * 用户令牌（key）
     */
	public String key;
}
