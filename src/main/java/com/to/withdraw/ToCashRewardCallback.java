/*
 * Listener for a cash reward tied to a rewarded video. Three methods report the reward outcome:
 * balance and amount on success, a message on failure, or a cancel. The remaining methods mirror
 * each stage of the video ad, from load through play to close.
 */
package com.to.withdraw;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;

/**
 * 现金红包回调，同时转发红包激励视频的广告事件
 */
public interface ToCashRewardCallback {
    void onCashRewardSuccess(float balance, float amount);

    void onCashRewardFailed(String message);

    void onCashRewardCancel();

    void onRewardedVideoAdShown(ToAdInfo adInfo);

    void onRewardedVideoAdReward(ToAdInfo adInfo);

    void onRewardedVideoAdClosed(ToAdInfo adInfo);

    void onRewardedVideoAdFailed(ToAdError adError, ToAdInfo adInfo);

    void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isVideo);

    void onRewardedVideoAdPlayClicked(ToAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ToAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError);

    void onRewardedVideoAdPlayStart(ToAdInfo adInfo);
}
