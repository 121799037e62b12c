/*
 * Checks user input against two precompiled regular expressions; null and empty strings fail both
 * checks.
 */
package com.dorrizo.fenvavex.utils.validate;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class DataCheckTools {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 13812345678 passes, while 12812345678
     * and 138123456789 fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 汉字、字母、数字与姓名间隔号
     */
    private static final Pattern VALID_STRING = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9·]+$");

    /**
     * 11 位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 不含空格、标点等特殊字符
     */
    public static boolean isValidString(String str) {
        return !TextUtils.isEmpty(str) && VALID_STRING.matcher(str).matches();
    }
}
