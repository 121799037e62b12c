/*
 * Request body setting a new price for one activity goods entry; the price travels as a string.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizEditXSZKGoodsPriceSubmitReqBody {

    /**
     * 活动商品编号
     */
    public String xianshi_goods_id;
    /**
     * 活动商品抢购价格
     */
    public String xianshi_price;
    /**
     * 用户令牌
     */
    public String key;
}
