/*
 * Holds the parsed reply to a group join-state query: a login field, a status code and the state
 * data object.
 */
package com.dorrizo.fenvavex.activity.community.entity.resbody;

import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupJoinStateDataObj;

/**
 * Description: 获取用户加入圈子状态请求结果解析类 <br/>
 */
public class CommunityGroupJoinStateResBody {

    public String login;
    public String code;
    public CommunityGroupJoinStateDataObj datas;

}
