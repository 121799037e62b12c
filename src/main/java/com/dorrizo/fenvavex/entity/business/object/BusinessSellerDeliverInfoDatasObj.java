/*
 * Serializable seller delivery address record: name, phone, address, region ids and default flag,
 * all held as strings.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//getSellerDeliverInfo->datas
public class BusinessSellerDeliverInfoDatasObj implements Serializable {
    public String is_default;
    public String  seller_name;
    public String  area_id;
    public String  telphone;
    public String  address;
    public String  address_id;
    public String  city_id;
    public String  area_info;
}
