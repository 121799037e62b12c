/*
 * Request body whose only field is key.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.req;

public class BizGoodsAddressReqBody{
    public String key;
}
