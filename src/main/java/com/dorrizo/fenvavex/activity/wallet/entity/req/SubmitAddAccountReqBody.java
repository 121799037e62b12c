/*
 * Request body for adding an account: key, way, account number, holder name and bank name, all as
 * strings.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.req;

public class SubmitAddAccountReqBody {
    public String key;
    public String ac_way;
    public String bank_account;
    public String ac_name;
    public String bank_name;
}
