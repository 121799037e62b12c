/*
 * Holds the flavor name as a constant, without the channel_ prefix that BuildConfig.FLAVOR
 * carries.
 */
package com.dorrizo.fenvavex;

public class ProductFlavorsUtils {

    public static final String productFlavorsName = "yingyongbao";

}
