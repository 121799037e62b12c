package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.io.Serializable;

/**
 * 圈子列表的item对象
 */
public class CommunityGroupItemObj implements Serializable {
    /**
     * Serializable so a whole item can travel in a Bundle. circle_state is text, so compare it
     * with "0" or "1".
     */
    public String circle_url;//圈子详情页的地址
    public String circle_id;//圈子id
    public String circle_state;//0 还未加入 ； 1 已经加入
    public String circle_logo;//圈子图标
    public String circle_name;//圈子名称
    public String circle_desc;//圈子描述
    public String circle_thcount;//圈子里的话题数量
    public String circle_mcount;//圈子里的用户数量
    public String class_name;//标签名
}
