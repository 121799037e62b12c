package com.dorrizo.fenvavex.entity.business.reqbody;

/**
 * 加盟项目列表
 */
public class BusinessNewRegisterProjectsListReqBody {

}
