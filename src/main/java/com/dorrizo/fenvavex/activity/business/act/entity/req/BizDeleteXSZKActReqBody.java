/*
 * Request body naming one XSZK activity by id, with the user token.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizDeleteXSZKActReqBody {

    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 用户令牌
     */
    public String key;
}
