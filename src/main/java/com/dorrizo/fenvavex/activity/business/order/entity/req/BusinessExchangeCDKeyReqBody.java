/*
 * Fields posted to redeem a vr_code under the given member key.
 */
package com.dorrizo.fenvavex.activity.business.order.entity.req;

public class BusinessExchangeCDKeyReqBody {
    public String key;
    public String vr_code;
}
