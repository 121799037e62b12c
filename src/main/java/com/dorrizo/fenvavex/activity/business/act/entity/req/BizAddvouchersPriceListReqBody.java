/*
 * Request body whose only field is the user token key.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizAddvouchersPriceListReqBody {

    /**
     * 用户令牌
     */
    public String key;
}
