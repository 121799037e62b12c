package com.dorrizo.fenvavex.activity.web.entity;

import java.io.Serializable;

/**
 * 分享的属性内容对象
 */
public class ShareObj implements Serializable {
    /**
     * 该分享的Url
     */
    public String url = "";
    /**
     * 该分享的主标题
     */
    public String title = "";
    /**
     * 该分享的详细内容
     */
    public String content = "";

    /**
     * 该分享的图片Url
     */
    public String imgUrl = "";
}
