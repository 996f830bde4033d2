/*
 * Wraps the JDK number parsers after trimming and turns any failure, including a null argument,
 * into zero; it also reads the app label and icon from the PackageManager.
 */
package com.to.base.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * 数字解析（出错返回 0）与应用名称/图标
 */
public class CommonUtils {

    /**
     * Money uses plain float parsing, so "12.50" gives 12.5.
     */
    public static float parseMoney(String s) {
        return parseFloat(s);
    }

    public static int parseInt(String s) {
        try {
            // For example " 42 " gives 42, while "4.2" or null gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Label comes from the manifest application entry, through the PackageManager.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
