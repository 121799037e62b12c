/*
 * Holds the parsed result of the join-group and quit-group requests: a status code and its data
 * object.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityQuitGroupDataObj;

/**
 * Description: 添加，退出圈子接口请求结果解析类 <br/>
 */
public class CommunityAddQuitGroupResBody {

    public String code;
    public CommunityQuitGroupDataObj datas;

}
