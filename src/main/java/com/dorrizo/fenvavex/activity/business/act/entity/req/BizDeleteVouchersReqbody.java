/*
 * Request body naming one voucher template by tid, with the user token.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizDeleteVouchersReqbody {

    /**
     * 用户令牌(key)
     */
	public String key;
	
	/**
     * 优惠券模板ID
     */
	public String tid;
}
