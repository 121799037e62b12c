/*
 * Serializable response holder: a string code and a list of reason strings that starts empty.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessCancelOrderInfoResBody implements Serializable{
    //取消订单被选择的理由表
    public String code;
    public ArrayList<String> datas = new ArrayList<>();
}
