/*
 * Parses a money string to float through CommonUtils, giving 0 for null or malformed input.
 */
package com.to.base.common;

public class AmountUtils {

    public static float toFloat(String s) {
        return CommonUtils.parseMoney(s);
    }
}
