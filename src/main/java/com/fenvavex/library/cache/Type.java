/*
 * Kinds of cache entry, each with a short code string; get maps a code back to its constant.
 */
package com.fenvavex.library.cache;

/**
 * Package: com.fenvavex.library.cache
 * FileName: Type
 * Description: 缓存类型
 */

public enum Type {

    /**
     * 永久
     */
    FOREVER("fer"),
    /**
     * 限制
     */
    LIMIT("lim"),
    /**
     * 普通
     */
    NORMAL("nor");

    private final String value;

    public String value() {
        return this.value;
    }

    Type(String value) {
        this.value = value;
    }

    /**
     * Linear scan over values(); an unknown or null code returns null.
     */
    public static Type get(String value) {
        Type result = null;
        for (Type t : values()) {
            if (t.value.equals(value)) {
                result = t;
                break;
            }
        }
        return result;
    }
}
