/*
 * One my-center menu entry: icon, link target and title, all strings.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

/**
 * Explanation:
 * 我的Item的数据类
 */
public class MyCenterMenuObj {
    public String icon;
    public String link;
    public String title;
}
