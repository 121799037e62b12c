/*
 * Response body with a string status code and a datas payload; the nested DatasObj holds a success
 * count and success and error messages, all as strings.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import com.dorrizo.fenvavex.entity.Result;

public class BizAddDelXSZKGoodsResBody {

    public String code;
    public Result.DatasObj datas;

    public static class DatasObj {
        /**
         * 操作成功的商品数量
         */
        public String count;
        /**
         * 成功信息
         */
        public String success;
        /**
         * 失败信息
         */
        public String error;
    }
}
