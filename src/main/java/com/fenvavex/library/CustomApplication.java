/*
 * Application subclass that exposes itself through a static instance and keeps a string config
 * map; at startup it creates the cache root directory and stores its path under ZZB_ROOT_PATH_KEY
 * for later lookup.
 */
package com.fenvavex.library;

import android.app.Activity;
import android.app.Application;

import com.fenvavex.library.cache.CacheUtils;

import java.util.HashMap;

public class CustomApplication extends Application {

    /**
     * 常用
     */
    public static final String ZZB_ROOT_PATH_KEY = "zzb_root_path";

    /**
     * 不变的数据在这里
     */
    private final HashMap<String, String> ConfigMaps = new HashMap<>();

    /**
     * 需要随手控制的实例
     */
    private final HashMap<String, Activity> ActMaps = new HashMap<>();

    protected static CustomApplication mInstance;

    /**
     * Null until onCreate runs.
     */
    public static CustomApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
        String rootPath = CacheUtils.createRootPath(getApplicationContext());
        ConfigMaps.put(ZZB_ROOT_PATH_KEY, rootPath);
    }

    public String get(String key, String defaultString) {
        // containsKey, not a null check, picks the branch, so a key stored with a null value
        // returns null rather than the default.
        return ConfigMaps.containsKey(key) ? ConfigMaps.get(key) : defaultString;
    }

    public String get(String key) {
        return get(key, null);
    }
}
