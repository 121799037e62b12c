/*
 * Delivery datas pairing order_info with send_info; both start null.
 */
package com.dorrizo.fenvavex.entity.business.object;

//data
public class BusinnessSetDeliverDatasObj {
    public BusinessSetDeliverOrderInfoObj order_info;
    public BusinessSetDeliverSendInfoObj send_info;
}
