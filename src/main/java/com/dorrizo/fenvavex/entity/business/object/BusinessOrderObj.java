/*
 * Payment-level record: pay_sn and add_time, plus the orders under them.
 */
package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//data
public class BusinessOrderObj implements Serializable {
    //支付sn
    public String pay_sn;
    //订单创建时间
    public String add_time;
    /**
     * Starts empty; entries are serializable, so the whole object serializes.
     */
    public ArrayList<BusinessOrderListObj> order_list = new ArrayList<BusinessOrderListObj>();
}
