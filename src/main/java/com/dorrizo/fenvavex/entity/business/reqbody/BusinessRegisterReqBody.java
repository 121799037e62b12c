/*
 * Serializable application request holder: a key plus contact, company and licence fields. All are
 * plain strings with no validation in this type.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.io.Serializable;

/**
 * 商家入驻申请
 *
 */
public class BusinessRegisterReqBody implements Serializable {
    public String key;
    public String contacts_name;
    public String contacts_phone;
    public String contacts_email;
    public String company_name;
    public String company_address;
    public String company_address_detail;
    public String business_licence_number;
    public String business_sphere;
}
