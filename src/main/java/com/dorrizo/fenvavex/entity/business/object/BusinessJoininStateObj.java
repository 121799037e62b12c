package com.dorrizo.fenvavex.entity.business.object;

//datas
public class BusinessJoininStateObj {
    //商家审核状态
    public String joinin_state;
    //入驻失败原因
    public String joinin_message;
}
