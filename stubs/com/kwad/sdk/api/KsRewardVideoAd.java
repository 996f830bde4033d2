// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsRewardVideoAd: only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsRewardVideoAd {

    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Play start, play end and reward follow; onPageDismiss when the placeholder is closed. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStub.overlay(activity, "Kuaishou reward video " + posId, 0xFFEF6C00, () -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        }, () -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
