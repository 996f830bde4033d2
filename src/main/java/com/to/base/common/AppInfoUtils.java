/*
 * Returns the app's version code through DeviceInfo, or 0 when the package lookup fails.
 */
package com.to.base.common;

import android.content.Context;

public class AppInfoUtils {

    public static int getVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context);
    }
}
