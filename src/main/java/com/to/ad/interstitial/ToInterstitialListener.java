/*
 * Nine interstitial event hooks covering request, load (with the ad and a cache flag), failure,
 * show, click, close, and video start, end or error. ToHookRewardVideoByInterstitialListener
 * overrides every one to turn them into rewarded-video events.
 */
package com.to.ad.interstitial;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * 插屏广告回调，所有方法默认空实现，按需覆写
 */
public abstract class ToInterstitialListener {

    public void onInterstitialAdRequest(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdLoaded(ToInterstitialAd interstitialAd, ToAdInfo toAdInfo, boolean isCache) {
    }

    public void onInterstitialAdFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdShow(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdClicked(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdClose(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdVideoStart(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdVideoEnd(ToAdInfo toAdInfo) {
    }

    public void onInterstitialAdVideoError(ToAdInfo toAdInfo, ToAdError toAdError) {
    }
}
