// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialAD: only the members this project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedInterstitialAD {

    /** A video interstitial. */
    private static final int PATTERN_TYPE_VIDEO = 2;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.load(!TextUtils.isEmpty(posId), () -> {
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
        }, () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public int getAdPatternType() {
        // Always the video pattern in this stub, while the real ad reports the pattern of what it
        // loaded.
        return PATTERN_TYPE_VIDEO;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Opened, exposure, video start and complete follow; closed when the placeholder is closed. */
    public void show(Activity activity) {
        valid = false;
        AdStub.overlay(activity, "GDT interstitial " + posId, 0xFF1E88E5, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
        }, () -> {
            listener.onADClosed();
        });
    }

    /**
     * In this stub this shows the same overlay as show, while the real SDK shows a separate
     * full-screen format.
     */
    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
