// Stand-in for Umeng SDK class com.umeng.commonsdk.statistics.common.DeviceConfig: only the members this project calls.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }

    /** What Android 6+ answers to apps for the MAC address. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
