/*
 * Paged request body: a user token and the page to fetch.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizCanJoinXSZKGoodsListReqBody {

    /**
     * 用户令牌
     */
    public String key;
    /**
     * 当前页
     */
    public int curpage;
}
