/*
 * Request holder for submitted prices. Both amounts are Strings, so the two-decimal, positive
 * format is not enforced by this type.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 提交改价后的信息
 */
public class BusinessChangePriceSubmitReqBody {
    public String key;
    public String order_id; //订单id
    public String goods_amount; //商品总金额（一定要保留2位小数和数值型，不能小于等于0）
    public String shipping_fee; //运费总金额（一定要保留2位小数和数值型，不能小于等于0）
}
