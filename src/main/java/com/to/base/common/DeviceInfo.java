/*
 * Gathers device and app attributes, each read on its own. The package, network-interface and
 * Wi-Fi lookups catch failures and return 0 or an empty string instead of throwing. The Android ID
 * is turned from null into an empty string.
 */
package com.to.base.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 请求参数用到的设备信息，取不到时返回空串
 */
public class DeviceInfo {

    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionCode and versionName are read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Walks all interfaces but uses only the one named wlan0 that reports a hardware
            // address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two upper-case hex digits joined by colons, so six bytes
                    // give a 17-character string.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            TLog.d("ToSdk", "DeviceInfo", "getMacAddress", e);
        }
        // Reached when no wlan0 interface has an address or the enumeration throws.
        return "";
    }

    /**
     * Android 10 起应用读不到 IMEI
     */
    public static String getImei(Context context) {
        // Returns an empty string on every call.
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID becomes an empty string so callers can use it directly.
        return id == null ? "" : id;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLang() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isRooted() {
        // Checks only these two fixed su paths.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static String getWifiName(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // A null service throws inside the try and yields an empty string; Android may return
            // the SSID wrapped in double quotes.
            return info == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Forwards to CommonUtils, so bad input gives 0.
     */
    public static float parseFloatValue(String s) {
        return CommonUtils.parseFloat(s);
    }
}
