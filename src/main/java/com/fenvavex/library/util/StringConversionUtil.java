package com.fenvavex.library.util;

import android.text.TextUtils;

/**
 * 描述    ：String转其他类型
 */
public class StringConversionUtil {
    /**
     * 字符串转int
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return int
     */
    public static int parseInt(String value, int defaultValue) {
        // Null or empty input returns defaultValue without parsing. Any parse failure also returns
        // it, such as "12a", " 12" or overflow like "2147483648".
        int iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                iReturn = Integer.parseInt(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }

    /**
     * 字符串转booleam
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        boolean iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Boolean.parseBoolean does not throw, so any non-empty text other than "true" in
                // any case yields false, not defaultValue: parseBoolean("yes", true) is false.
                iReturn = Boolean.parseBoolean(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }

    /**
     * 字符串转long
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return long
     */
    public static long parseLong(String value, long defaultValue) {
        long iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                iReturn = Long.parseLong(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }

    /**
     * 字符串转float
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return float
     */
    public static float parseFloat(String value, float defaultValue) {
        float iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Float.parseFloat trims surrounding whitespace, so " 1.5 " gives 1.5, unlike the
                // integer parsers.
                iReturn = Float.parseFloat(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }

    /**
     * 字符串转double
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return double
     */
    public static double parseDouble(String value, double defaultValue) {
        double iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                iReturn = Double.parseDouble(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }

    /**
     * 字符串转byte
     *
     * @param value        要转换的字符串
     * @param defaultValue 默认值
     * @return byte
     */
    public static byte parseByte(String value, byte defaultValue) {
        byte iReturn = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            // Only -128 to 127 fit; "200" returns defaultValue.
            try {
                iReturn = Byte.parseByte(value);
            } catch (Exception e) {

            }
        }
        return iReturn;
    }
}
