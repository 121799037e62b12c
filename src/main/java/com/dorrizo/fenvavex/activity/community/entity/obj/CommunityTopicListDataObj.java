/*
 * Holds the datas of a topic list response: the user's join state and the topics.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.util.ArrayList;

public class CommunityTopicListDataObj {
    public String join_state;//0 没有加入圈子 ， 1 已经加入
    public ArrayList<CommunityTopicItemObj> theme_list = new ArrayList<>();
}
