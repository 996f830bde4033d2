// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTRewardVideoAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdStub;

public class TTRewardVideoAd {

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** onAdShow, onVideoComplete and onRewardVerify(true, ..) follow; onAdClose when the placeholder is closed. */
    public void showRewardVideoAd(Activity activity) {
        AdStub.overlay(activity, "Pangle reward video " + codeId, 0xFF00897B, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                // In this stub the reward is always verified, while the real SDK can report a
                // failed verification.
                listener.onRewardVerify(true, 1, "reward", 0, "");
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
