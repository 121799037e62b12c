/*
 * Paged request body for one XSZK activity's goods, filtered by a state string sent alongside the
 * token.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizEditXSZKActGoodsListReqBody {

    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 用户令牌
     */
    public String key;
    /**
     * 活动状态
     * 0 尚未开始
     * 1 进行中
     */
    public String state;
    /**
     * 当前页
     */
    public int curpage;
}
