/*
 * Request body for a withdrawal: key, amount and target account id, all strings.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.req;

public class SubmitWithdrawReqBody {
    //[key] [pdc_amount] [account_id]
    public String key;
    public String pdc_amount;
    public String account_id;
}
