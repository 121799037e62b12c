package com.dorrizo.fenvavex.activity.push.entity;

/**
 * 推送通知的附加字段（JPush EXTRA_EXTRA 的 JSON）
 */
public class PushExtraObj {
    /**
     * "order"：打开商家订单列表；其他：打开url
     */
    public String type;
    /**
     * 要打开的网页地址
     */
    public String url;
}
