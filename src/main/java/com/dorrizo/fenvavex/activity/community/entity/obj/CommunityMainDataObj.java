/*
 * Holds the community main page data: a product service entry, header image URLs, hot groups and
 * recommended topics.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.util.ArrayList;

public class CommunityMainDataObj {

    /**
     * Has no initializer, so it stays null unless the response supplies it; the lists below start
     * out empty.
     */
    public CommunityMainServiceObj product_list_service;//商品服务
    public ArrayList<String> head_img = new ArrayList<>();//头部图片url集合
    public ArrayList<CommunityGroupItemObj> hot_circle_list = new ArrayList<>();//圈子列表
    public ArrayList<CommunityTopicItemObj> hot_theme_list = new ArrayList<>();//推荐话题列表
}
