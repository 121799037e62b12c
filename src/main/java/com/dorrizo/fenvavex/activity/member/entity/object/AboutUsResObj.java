/*
 * One about-us entry: a title paired with the address it opens.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

import java.io.Serializable;

/**
 * Explanation:
 * 关于我们条目数据类
 */
public class AboutUsResObj implements Serializable {
    public String title;
    public String url;
}
