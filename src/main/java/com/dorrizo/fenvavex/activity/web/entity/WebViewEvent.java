/*
 * Immutable pair of an untyped payload and an int type code; receivers must check the type before
 * casting the payload.
 */
package com.dorrizo.fenvavex.activity.web.entity;

/**
 * EventBus事件：web页面经JS接口传给宿主Activity的数据，type区分用途（100：导航栏信息WebNaviBarObj）
 */
public class WebViewEvent {
    private Object obj;
    private int type;

    public WebViewEvent(Object obj, int type) {
        this.obj = obj;
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public int getType() {
        return type;
    }
}
