/*
 * Holds local file names and the app's root directory on external storage.
 */
package com.dorrizo.fenvavex.utils;

import com.fenvavex.library.util.FileTools;

import java.io.File;

/**
 * Description 本地常量
 */

public class SystemConstant {
	// 存放sp文件名
	public final static String PREFERENCES_NAME = "myPreferences_pro";

	public final static String POINT_FILE_NAME = "pointsList.dat";
	/**
	 * Computed once, when the class loads, from FileTools.getSdcardDir.
	 */
	public static final String FILE_ROOT_DIR = FileTools.getSdcardDir() + File.separator + "fenvavex";
}
