/*
 * Sender details: seller name, phone, address id, area and address.
 */
package com.dorrizo.fenvavex.entity.business.object;

//data.send_info
public class BusinessSetDeliverSendInfoObj {
    public String telphone;
    public String address_id;
    public String address;
    public String area_info;
    public String seller_name;
}
