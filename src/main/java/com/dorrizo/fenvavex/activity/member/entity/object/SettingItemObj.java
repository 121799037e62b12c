/*
 * One settings-list row with name, type, image and target address strings.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

public class SettingItemObj {
    public String name;
    public String type;
    public String img;
    public String url;
}
