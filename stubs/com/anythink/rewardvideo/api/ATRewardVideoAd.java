// Stand-in for AnyThink (TopOn) SDK class com.anythink.rewardvideo.api.ATRewardVideoAd: only the members this project calls.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStub.load(!TextUtils.isEmpty(placementId), () -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(new AdError("2002", "placement id is empty"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Play start, play end and reward follow; closed when the placeholder is closed. */
    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        AdStub.overlay(activity, "AnyThink reward video " + placementId, 0xFF3F51B5, () -> {
            // Start, end and reward all fire at once when shown in this stub, unlike the SDK,
            // where they follow the video's actual playback.
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
