/*
 * Request body for one page of withdrawal records: a key and a page number as strings.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.req;

public class WithdrawRecordListReqBody {
    public String key;
    public String curpage;
}
