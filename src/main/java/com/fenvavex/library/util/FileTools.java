/*
 * Derives the picture and download directories under the root path that the application stores
 * under ZZB_ROOT_PATH_KEY. It creates both when the class is first loaded and also reports the
 * external storage root.
 */
package com.fenvavex.library.util;

import android.os.Environment;

import com.fenvavex.library.CustomApplication;

import java.io.File;

/**
 * 文件目录
 */
public class FileTools {

    /**
     * 拍照图片目录
     */
    public static final String PIC_ROOT = getAppRoot() == null ? "" : getAppRoot() + File.separator + "pic";

    /**
     * 下载文件目录；无法确定根目录时为空
     */
    public static final String FILE_ROOT = getAppRoot() == null ? "" : getAppRoot() + File.separator + "file";

    // 目录在此建好，下载与拍照才能写入
    static {
        // Both paths come from the same root, so one check covers both. The constants are fixed at
        // class load, and if the root was unknown then, they stay empty.
        if (!FILE_ROOT.isEmpty()) {
            new File(FILE_ROOT).mkdirs();
            new File(PIC_ROOT).mkdirs();
        }
    }

    /**
     * SD 卡根目录；未挂载时为空串
     */
    public static String getSdcardDir() {
        // Only a fully mounted state counts. Any other state yields the empty string.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    private static String getAppRoot() {
        CustomApplication app = CustomApplication.getInstance();
        return app == null ? null : app.get(CustomApplication.ZZB_ROOT_PATH_KEY);
    }
}
