/*
 * Caches objects per service name as JSON: Gson converts them to text, and one shared static
 * storage keeps them as forever entries named with the "pre_" prefix under the fejson
 * subdirectory. Each method catches all exceptions and reports failure as null or false.
 */
package com.fenvavex.library.cache;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Package: com.fenvavex.library.cache
 * FileName: InterfaceCache
 * Description: 请求结果缓存
 */

public class InterfaceCache {

    /**
     * Static, so every InterfaceCache instance shares one directory.
     */
    private static final JsonForeverFileStorage JSON_FOREVER_STORAGE = new JsonForeverFileStorage();

    private final String prefix = "pre_";
    private Gson mGson = new Gson();

    public <T> T getCacheObj(String serviceName, java.lang.reflect.Type type) {
        T t = null;
        try {
            // For example, serviceName "user" reads the forever entry pre_user.
            String s = JSON_FOREVER_STORAGE.readCacheForever(prefix + serviceName);
            if (TextUtils.isEmpty(s)) {
                // The fallback reads the raw name through IFileStorage.read, skipping the
                // existence and expiry checks of the CacheInfo path.
                s = JSON_FOREVER_STORAGE.read(prefix + serviceName);
            }
            if (!TextUtils.isEmpty(s)) {
                t = mGson.fromJson(s, type);
            }
        } catch (Exception e) {

        }
        return t;
    }

    public boolean saveCacheObj(String serviceName, Object o) {
        boolean result = false;
        try {
            // writeCacheForever returns nothing, so true only means no exception was thrown.
            JSON_FOREVER_STORAGE.writeCacheForever(prefix + serviceName, mGson.toJson(o));
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public boolean deleteCacheObj(String serviceName) {
        boolean result = false;
        try {
            JSON_FOREVER_STORAGE.deleteCacheForever(prefix + serviceName);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private static class JsonForeverFileStorage extends FileStorage {
        @Override
        public String getSubPath() {
            return "fejson";
        }
    }
}
