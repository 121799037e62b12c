/*
 * Request holder for submitting a shipment. The carrier, shipping code, order id and address id
 * are all strings.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 提交订单发货信息
 */
public class BusinessSetDeliverSubmitReqBody {
    public String key;
    public String shipping_express_id; //配送公司ID
    public String shipping_code; //发货单号
    public String order_id; //订单id
    public String address_id; //发货地址id
}
