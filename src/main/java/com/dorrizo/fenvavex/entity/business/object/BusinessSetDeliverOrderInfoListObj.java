/*
 * One goods line of order_info, with id, count and prices held as strings.
 */
package com.dorrizo.fenvavex.entity.business.object;

//data.order_info->goods_list
public class BusinessSetDeliverOrderInfoListObj {
    public String goods_name;
    public String  goods_image;
    public String  goods_id;
    public String  goods_num;
    public String  goods_price;
    public String  goods_pay_price;
}
