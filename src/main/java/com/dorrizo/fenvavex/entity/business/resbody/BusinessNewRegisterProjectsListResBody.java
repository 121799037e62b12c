/*
 * Serializable response holder with a string code and one BusinessNewRegisterProjectsListDatas
 * object, which is null until set.
 */
package com.dorrizo.fenvavex.entity.business.resbody;

import com.dorrizo.fenvavex.entity.business.object.BusinessNewRegisterProjectsListDatas;

import java.io.Serializable;

public class BusinessNewRegisterProjectsListResBody implements Serializable {
    //加盟项目列表
    public String code;
    public BusinessNewRegisterProjectsListDatas datas;

}
