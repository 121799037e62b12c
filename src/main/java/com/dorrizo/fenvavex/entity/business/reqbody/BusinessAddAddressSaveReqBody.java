/*
 * Serializable request holder for saving a seller address. Every field is a public String,
 * including the ids, so any id format passes through unchecked here.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.io.Serializable;

/**
 * 商家地址保存
 */
public class BusinessAddAddressSaveReqBody implements Serializable{
    public String key;
    public String seller_name;
    public String telphone;
    public String address;
    public String city_id;
    public String area_info;//地址
    public String area_id;  //区id
    public String address_id; //*为0是新增地址,如果为非0就是编辑请传地址id
}
