// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTAdSdk: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
