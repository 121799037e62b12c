package com.dorrizo.fenvavex.entity.business.object;

import java.io.Serializable;
import java.util.ArrayList;

//datas
public class BusinessNewRegisterProjectsListDatas implements Serializable {
    //有哪些可用的项目编号
    public ArrayList<String> projects = new ArrayList<String>();
}
