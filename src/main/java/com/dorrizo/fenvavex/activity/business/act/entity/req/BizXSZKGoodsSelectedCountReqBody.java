/*
 * Request body asking for the selected goods count of one XSZK activity.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizXSZKGoodsSelectedCountReqBody {

    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 用户令牌
     */
    public String key;
}
