/*
 * Request body carrying a key and a page number, both as strings.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.req;

public class MyRewardHistoryListReqBody {
    //[key] [curpage]
    public String key;
    public String curpage;
}
