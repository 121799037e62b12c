/*
 * Request body for submitting an XSZK activity with its details and chosen goods; goods_arr holds
 * whole goods entries from BizXSZKGoodsListResBody, not bare ids.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;

import java.util.ArrayList;

public class BizAddXSZKActSubmitReqBody {

    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 活动名称
     */
    public String xianshi_name;
    /**
     * 活动标题
     */
    public String xianshi_title;
    /**
     * 活动说明
     */
    public String xianshi_explain;
    /**
     * 开始时间
     */
    public String start_time;
    /**
     * 结束时间
     */
    public String end_time;
    /**
     * 商品编号
     */
    public ArrayList<BizXSZKGoodsListResBody.DatasObj.ListObj> goods_arr;
    /**
     * 用户令牌
     */
    public String key;

    /**
     * Starts goods_arr as an empty list so callers can append goods at once without a null check.
     */
    public BizAddXSZKActSubmitReqBody(){
        goods_arr = new ArrayList<>();
    }
}
