/*
 * Request body whose only field is the user token key.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizGetVouchersConfigsReqbody {

    /**
     * 用户令牌(key)
     */
	public String key;
}
