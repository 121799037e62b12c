/*
 * Express info: courier id and name, shipping code, and shipping fee.
 */
package com.dorrizo.fenvavex.entity.business.object;

//data.express_info
public class BusinessSetDeliverExpressInfoObj {
    //物流公司id
    public String shipping_express_id;
    //物流公司名称
    public String e_name;
    //发货单号
    public String shipping_code;
    public String shipping_fee;
}
