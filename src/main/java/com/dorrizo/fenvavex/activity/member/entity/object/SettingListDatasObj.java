/*
 * Wraps the settings rows; the list starts empty, not null.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

import java.util.ArrayList;

public class SettingListDatasObj {
    public ArrayList<SettingItemObj> setting_list = new ArrayList<SettingItemObj>();
}
