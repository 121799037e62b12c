/*
 * Request body saving the chosen health-state questions plus free text for the other option.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

import java.util.ArrayList;

public class HealthStateSaveReqBody {
    public String key;
    /**
     * check_list：选中的问题ID数组
     */
    public ArrayList<Integer> check_list = new ArrayList<Integer>();
    /**
     * msg：为“其他一栏”的输入内容
     */
    public String msg;
}
