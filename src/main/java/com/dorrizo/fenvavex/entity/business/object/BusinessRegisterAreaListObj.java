package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;

//datas->area_list
public class BusinessRegisterAreaListObj implements Serializable {
    //区域id
    public String area_id;
    //地区名称
    public String area_name;
}
