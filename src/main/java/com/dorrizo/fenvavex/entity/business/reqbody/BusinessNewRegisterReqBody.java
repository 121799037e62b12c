/*
 * Application request holder with partner contact strings and a list of integer projects that
 * starts empty; it has no key field.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.util.ArrayList;

/**
 * 商家入驻申请
 *
 */
public class BusinessNewRegisterReqBody {

    public String partner_name;
    public String partner_mobile;
    public String partner_from;
    public String partner_weixin;
    public String partner_qq;
    public String partner_address;
    /**
     * Integers, unlike the string values used by the other fields of this body.
     */
    public ArrayList<Integer> projects = new ArrayList<>();

}
