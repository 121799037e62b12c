/*
 * Gson target for the toolbar title and share-button flag sent by web pages.
 */
package com.dorrizo.fenvavex.activity.web.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WebView中的Navibar对象
 */
public class WebNaviBarObj {
    public String title;
    @SerializedName("share")
    public boolean isShowShare;
}
