/*
 * Request body for deleting goods: the member key plus the ids in goods_commonid_arr.
 */
package com.dorrizo.fenvavex.activity.business.manage.entity.req;

import java.util.ArrayList;

/**
 * 商品管理删除商品
 */
public class BizDeleteGoodsReqBody {
    /***
     * 用户key
     */
    public String key;
    public ArrayList<String> goods_commonid_arr;
}
