// Stand-in for AnyThink (TopOn) SDK class com.anythink.interstitial.api.ATInterstitial: only the members this project calls.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStub.load(!TextUtils.isEmpty(placementId), () -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(new AdError("2002", "placement id is empty"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Show, video start and end follow; close when the placeholder is closed. */
    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        AdStub.overlay(activity, "AnyThink interstitial " + placementId, 0xFF3F51B5, () -> {
            // Video start and end are sent at once with the show in this stub, unlike the SDK,
            // where they follow actual video playback.
            if (listener != null) {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart(info);
                listener.onInterstitialAdVideoEnd(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
