/*
 * Holds the datas part of the group list response: the list of groups.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

import java.util.ArrayList;

/**
 * 圈子列表的datas obj
 */
public class CommunityGroupListDataObj {
    public ArrayList<CommunityGroupItemObj> circle_list = new ArrayList<>();
}
