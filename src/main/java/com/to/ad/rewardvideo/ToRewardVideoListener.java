/*
 * Ten rewarded-video hooks covering request, load (with a ToRewardVideoAd2 and a cache flag),
 * failure, show, play start, end, failure and click, reward, and close.
 * ToHookRewardVideoByInterstitialListener feeds every one of them from interstitial events,
 * calling onReward just before onRewardedVideoAdClosed.
 */
package com.to.ad.rewardvideo;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * 激励视频回调，所有方法默认空实现，按需覆写
 */
public abstract class ToRewardVideoListener {

    public void onRewardedVideoAdRequest(ToAdInfo toAdInfo) {
    }

    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 rewardVideoAd, ToAdInfo toAdInfo, boolean isCache) {
    }

    public void onRewardedVideoAdFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
    }

    public void onAdShown(ToAdInfo toAdInfo) {
    }

    public void onRewardedVideoAdPlayStart(ToAdInfo toAdInfo) {
    }

    public void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfo) {
    }

    public void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfo, ToAdError toAdError) {
    }

    public void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfo) {
    }

    public void onReward(ToAdInfo toAdInfo) {
    }

    public void onRewardedVideoAdClosed(ToAdInfo toAdInfo) {
    }
}
