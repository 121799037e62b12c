package com.dorrizo.fenvavex.activity.community.entity.obj;

/**
 * Both codes are strings, so compare them with text such as "1", not ints.
 */
public class CommunityGroupJoinStateDataObj {
    public String join_state;//0 已退出 ；1 已加入 2 没有权限 ； 3 网络连接失败
    public String error;//查询错误 1 圈子id为空 ；2 会员id为空 ；3 会员身份验证失败 ；4 会员信息错误
}
