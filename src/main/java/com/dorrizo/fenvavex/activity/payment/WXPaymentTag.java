package com.dorrizo.fenvavex.activity.payment;

/**
 * for Payment Tag
 *
 */
public class WXPaymentTag {
    public static final String PROJECT_DASHANG = "dashang";
    public static final String PROJECT_COMMON = "common";
    /*
     * 是大商 还是 普通 商品支付
 	 */
    public static String weixinTag = "";
}
