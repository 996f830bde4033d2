/*
 * True when the string is neither null nor empty.
 */
package com.to.base.common;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
