/*
 * Measures and deletes cache files in two places: a root directory whose path the application
 * stores under ZZB_ROOT_PATH_KEY, and the Context's internal cache directory. The clean methods
 * delete only the children and keep the directory itself.
 */
package com.fenvavex.library.util;

import android.content.Context;

import com.fenvavex.library.CustomApplication;
import com.fenvavex.library.io.FileUtils;

import java.io.File;

/**
 * 缓存大小计算与清理
 */
public class DataCleanUtils {

    /**
     * 清空应用自己的缓存目录
     */
    public static void cleanCacheDir() {
        File root = getCacheDir();
        // No stored path, a path that is not a directory, or an unreadable directory all give null
        // here, and nothing is deleted.
        File[] children = root == null ? null : root.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFiles(child);
            }
        }
    }

    /**
     * @return 应用自己的缓存目录的字节数
     */
    public static long getCacheDirSize() {
        return getFolderSize(getCacheDir());
    }

    /**
     * @return 目录（或文件）的字节数，null 为 0
     */
    public static long getFolderSize(File file) {
        // Recursive sum. Plain files end the recursion through their length. A folder holding a
        // 100-byte file and a subfolder with a 50-byte file gives 150.
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a regular file, so this is where file sizes enter the sum.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 清空 /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFiles(child);
            }
        }
    }

    private static File getCacheDir() {
        // When no path is stored, the result is null, which makes cleanCacheDir a no-op and
        // getCacheDirSize return 0.
        String root = CustomApplication.getInstance().get(CustomApplication.ZZB_ROOT_PATH_KEY);
        return root == null ? null : new File(root);
    }
}
