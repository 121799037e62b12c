/*
 * One topic in a topic list: its id, title, author, time, comment count, description and image
 * URLs. It is Serializable, so it can be placed in an Intent or Bundle extra. theme_img_array
 * starts as an empty list, not null.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityTopicItemObj implements Serializable {
    public String theme_url;//话题详情页链接
    public String member_name;//用户名称（发起话题的用户名称）
    public String theme_id;//话题id
    public String theme_name;//话题名称
    public String theme_time;//话题发表时间
    public String theme_commentcount;//话题评论量
    public ArrayList<String> theme_img_array = new ArrayList<>();//图片url地址
    public String theme_img_sum;//图片数
    public String theme_desc;//话题描述

}
