// Stand-in for Hume (巨量引擎 channel) SDK class com.bytedance.hume.readapk.HumeSDK: only the members this project calls.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /** No Hume channel is packed into this build: the app keeps its own channel. */
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }
}
