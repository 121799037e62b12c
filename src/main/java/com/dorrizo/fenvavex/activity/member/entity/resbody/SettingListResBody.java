/*
 * Settings-list response: a string code and the wrapper holding the settings rows.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import com.dorrizo.fenvavex.activity.member.entity.object.SettingListDatasObj;

public class SettingListResBody {
    public String code;
    public SettingListDatasObj datas;
}
