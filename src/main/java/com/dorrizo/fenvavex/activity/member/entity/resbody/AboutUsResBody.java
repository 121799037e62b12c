/*
 * About-us response: a string code and the entry wrapper, both null until filled.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import com.dorrizo.fenvavex.activity.member.entity.object.AboutUsResDatasObj;

import java.io.Serializable;

public class AboutUsResBody implements Serializable {
    public String code;
    public AboutUsResDatasObj datas;
}
