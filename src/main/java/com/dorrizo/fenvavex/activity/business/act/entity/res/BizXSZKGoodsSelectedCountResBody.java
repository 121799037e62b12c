/*
 * Response body returning the selected goods count as a string under datas, with a string code.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

public class BizXSZKGoodsSelectedCountResBody {

    public String code;
    public DatasObj datas;

    public static class DatasObj {
        /**
         * 限时折扣活动已选（商品数量）
         */
        public String count;
    }
}
