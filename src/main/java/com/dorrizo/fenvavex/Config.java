/*
 * Holds the server base URL and the debug switch, both fixed at class load from BuildConfig.FLAVOR
 * and the fenvavex.host system property.
 */
package com.dorrizo.fenvavex;

public class Config {

    // 内测渠道使用内网服务器，其它渠道使用正式服务器
    // 系统属性 fenvavex.host 可指定服务器（如本机的服务端替身）
    public static final String HOST_NAME = System.getProperty("fenvavex.host", "channel_closedbeta"
            .equals(BuildConfig.FLAVOR) ?
            "http://192.168.0.119/tripapp/" :
            "http://www.tripapp.example/");

    // 仅内测渠道开启调试
    public static final boolean IS_OPEN_DEBUG = BuildConfig.FLAVOR.equals("channel_closedbeta");

}
