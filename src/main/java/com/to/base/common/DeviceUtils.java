/*
 * Lower-cases the manufacturer and checks it for three brand substrings; a null manufacturer
 * matches none.
 */
package com.to.base.common;

import android.os.Build;

public class DeviceUtils {

    /**
     * Android 10 上部分厂商（小米、OPPO、vivo）需要逐个申请权限
     */
    public static boolean needOneByOne() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("xiaomi") || brand.contains("oppo") || brand.contains("vivo");
    }
}
