/*
 * Request body removing several activity goods entries, listed by id, from one XSZK activity.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

import java.util.ArrayList;

public class BizDelXSZKGoodsReqBody {

    /**
     * 用户令牌
     */
    public String key;
    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 活动商品编号
     */
    public ArrayList<String> xianshi_goods_ids;

    /**
     * Starts the id list empty so ids can be appended directly.
     */
    public BizDelXSZKGoodsReqBody(){
        xianshi_goods_ids = new ArrayList<String>();
    }
}
