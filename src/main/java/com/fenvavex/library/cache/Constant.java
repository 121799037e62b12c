package com.fenvavex.library.cache;

/**
 * FILE_PATH_DIR_ROOT names the app-private directory. FILE_PATH_FENVAVEX is appended under either
 * root.
 */
public class Constant {

    /**
     *存储ROOT 文件目录
     */
    public static final String FILE_PATH_DIR_ROOT = "service_api_cache";
    /**
     * fenvavex 存储文件夹
     */
    public static final String FILE_PATH_FENVAVEX = "fenvavex";
}
