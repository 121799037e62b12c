package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//list
public class BusinessOrderWuLiuListObj implements Serializable {
    //物流信息
    public String context;
    //物流日期
    public String time;
}
