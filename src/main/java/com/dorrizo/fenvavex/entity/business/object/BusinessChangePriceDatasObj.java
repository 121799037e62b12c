/*
 * Order number, buyer, amount and shipping fee, all as strings.
 */
package com.dorrizo.fenvavex.entity.business.object;

//datas
public class BusinessChangePriceDatasObj {
    public String order_sn;
    public String buyer_name;
    public String order_amount;
    public String shipping_fee;
}
