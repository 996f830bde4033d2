/*
 * Parses a double through CommonUtils; null or malformed input gives 0.
 */
package com.to.base.common;

public class NumberUtils {

    public static double parseDouble(String s) {
        return CommonUtils.parseDouble(s);
    }
}
