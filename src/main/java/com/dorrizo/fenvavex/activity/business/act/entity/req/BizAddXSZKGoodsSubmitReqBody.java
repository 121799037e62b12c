/*
 * Request body adding goods entries to one XSZK activity; goods_arr has no initialiser here, so it
 * stays null until a caller assigns a list.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

import com.dorrizo.fenvavex.activity.business.act.entity.res.BizXSZKGoodsListResBody;

import java.util.List;

public class BizAddXSZKGoodsSubmitReqBody {

    /**
     * 活动编号
     */
    public String xianshi_id;
    /**
     * 商品编号
     */
    public List<BizXSZKGoodsListResBody.DatasObj.ListObj> goods_arr;
    /**
     * 用户令牌
     */
    public String key;
}
