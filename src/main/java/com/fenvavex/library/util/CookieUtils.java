package com.fenvavex.library.util;

/**
 * Cookie
 */
public class CookieUtils {
}
