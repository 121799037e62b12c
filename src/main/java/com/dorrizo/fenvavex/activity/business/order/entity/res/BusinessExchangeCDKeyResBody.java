package com.dorrizo.fenvavex.activity.business.order.entity.res;

/**
 * Result of a redeem request; datas holds error or success text.
 */
public class BusinessExchangeCDKeyResBody {

    /**
     * datas : {"error":"未找到符合条件的订单数据"}
     * code : 0
     */
    public BusinessExchangeCDKeyDataObj datas;
    /**
     * Typed String here, unlike the int code in the cancel response.
     */
    public String code;

    public static class BusinessExchangeCDKeyDataObj {
        public String error;
        public String success;
    }
}
