/*
 * Serializable request holder with a key plus a bank account name and number, kept as strings so
 * leading zeros survive.
 */
package com.dorrizo.fenvavex.entity.business.reqbody;

import java.io.Serializable;

/**
 * 商家结算账户
 *
 */
public class BusinessSettlementAcountReqBody implements Serializable {
    public String key;
    public String settlement_bank_account_name;
    public String settlement_bank_account_number;
}
