/*
 * Holds request parameters as strings in insertion order, longs as decimal text.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

/** Stand-in for the Weibo SDK's open-API request parameters (see AsyncWeiboRunner). */
public class WeiboParameters {
    private final String appKey;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return params.get(key);
    }

    public String getAppKey() {
        return appKey;
    }
}
