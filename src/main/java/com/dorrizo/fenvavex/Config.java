package com.dorrizo.fenvavex;

public class Config {

    // 内测渠道使用内网服务器，其它渠道使用正式服务器
    public static final String HOST_NAME = "channel_closedbeta"
            .equals(BuildConfig.FLAVOR) ?
            "http://192.168.0.119/tripapp/" :
            "http://www.tripapp.example/";

    // 仅内测渠道开启调试
    public static final boolean IS_OPEN_DEBUG = BuildConfig.FLAVOR.equals("channel_closedbeta");

}
