/*
 * Forwards float parsing (0 on bad input) and the app label and icon lookups to CommonUtils.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppUtils {

    public static float parseFloat(String s) {
        return CommonUtils.parseFloat(s);
    }

    public static String getAppName(Context context) {
        return CommonUtils.getAppName(context);
    }

    public static Drawable getAppIcon(Context context) {
        return CommonUtils.getAppIcon(context);
    }
}
