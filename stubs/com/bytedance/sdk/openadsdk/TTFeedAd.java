// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTFeedAd: only the members this project calls (all in TTNativeAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }
}
