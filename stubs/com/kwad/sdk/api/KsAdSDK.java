// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsAdSDK: only the members this project calls (sInited is read by reflection).
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {

    private static AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        sInited.set(true);
    }

    /** Null until init. */
    public static KsLoadManager getLoadManager() {
        return sInited.get() ? LOAD_MANAGER : null;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
