// Stand-in for AnyThink (TopOn) SDK class com.anythink.nativead.api.ATNative: only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStub;

public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private boolean loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        AdStub.load(!TextUtils.isEmpty(placementId), () -> {
            loaded = true;
            listener.onNativeAdLoaded();
        }, () -> listener.onNativeAdLoadFail(new AdError("2002", "placement id is empty")));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    /**
     * Every call gives a new ad in this stub, unlike the SDK, whose cached ad is used up once
     * fetched.
     */
    public NativeAd getNativeAd() {
        return loaded ? new NativeAd(context, placementId) : null;
    }
}
