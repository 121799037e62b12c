/*
 * Order info for delivery: ids, status, payment, receiver contact and address, order time, and a
 * goods_list that starts empty. Every scalar field is a string.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.util.ArrayList;

//data.order_info
public class BusinessSetDeliverOrderInfoObj {
    public String order_id;
    public String payment_name;
    public String shipping_code;
    public String shipping_fee;
    public String reciver_name;
    public String  order_state;
    public String  mob_phone;
    public String  address;
    public String  goods_faddress;
    public String  order_sn;
    public String  add_time;
    public String  state_desc;
    public String  payment_code;
    //商品相关信息
    public ArrayList<BusinessSetDeliverOrderInfoListObj> goods_list = new ArrayList<BusinessSetDeliverOrderInfoListObj>();
}
