/*
 * Wraps the my-center menu entries; the list starts empty, not null.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

import java.util.ArrayList;

/**
 * Explanation:
 * 我的总数据类
 */
public class MyCenterDataObj {
    public ArrayList<MyCenterMenuObj> menu_list = new ArrayList<MyCenterMenuObj>();
}
