/*
 * Groups device checks: connectivity through ConnectivityManager, the app's debuggable flag, the
 * first non-loopback IPv4 address and whether an activity can still be used.
 */
package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MachineUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's own manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        // Same result as isDebuggable.
        return isDebuggable(context);
    }

    /**
     * 调试设备：可调试的包
     */
    public static boolean isDebugDevice(Context context) {
        // Depends on the package flag only, not on the device.
        return isDebuggable(context);
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first match in interface order; IPv6 and loopback addresses are
                    // skipped, and no match gives an empty string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            TLog.d("ToSdk", "MachineUtils", "getIpAddress", e);
        }
        return "";
    }

    public static boolean isActivityValid(Activity activity) {
        // Null, finishing and destroyed activities all count as invalid.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getDeviceId(Context context) {
        // The device ID here is the Android ID, empty when unavailable.
        return DeviceInfo.getAndroidId(context);
    }
}
