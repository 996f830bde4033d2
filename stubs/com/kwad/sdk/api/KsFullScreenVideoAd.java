// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsFullScreenVideoAd: only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsFullScreenVideoAd {

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        // Always true in this stub, while the real ad can report false once it is no longer valid.
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Play start and end follow; onPageDismiss when the placeholder is closed. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStub.overlay(activity, "Kuaishou full-screen video " + posId, 0xFFEF6C00, () -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            }
        }, () -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
