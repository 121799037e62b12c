/*
 * My-center response: a string status code and the menu wrapper, both null until filled.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import com.dorrizo.fenvavex.activity.member.entity.object.MyCenterDataObj;

import java.io.Serializable;

/**
 * Explanation:
 * 我的总返回类
 */
public class MyCenterResBody implements Serializable {
    public String code;
    public MyCenterDataObj datas;
}
