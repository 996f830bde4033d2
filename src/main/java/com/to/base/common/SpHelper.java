/*
 * Static access to int values in one fixed preferences file, through SharedPrefs.
 */
package com.to.base.common;

/**
 * 默认文件上的 SharedPrefs
 */
public class SpHelper {

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance("sp_name_common");
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, Integer value) {
        // The Integer is unboxed, so a null value throws NullPointerException.
        prefs().putInt(key, value);
    }
}
