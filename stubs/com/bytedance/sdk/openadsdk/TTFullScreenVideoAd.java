// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTFullScreenVideoAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStub;

public class TTFullScreenVideoAd {

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** onAdShow and onVideoComplete follow; onAdClose when the placeholder is closed. */
    public void showFullScreenVideoAd(Activity activity) {
        // In this stub onVideoComplete fires as soon as the overlay shows, while the real SDK
        // calls it after the video finishes playing.
        AdStub.overlay(activity, "Pangle full-screen video " + codeId, 0xFF00897B, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
