/*
 * Interface for the six display-phase interstitial events: show, click, close, and video start,
 * end or error. Unlike ToInterstitialListener, implementers must define all of them.
 */
package com.to.ad.interstitial;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * 插屏广告展示阶段的回调
 */
public interface ToShowInterstitialListener {

    void onInterstitialAdShow(ToAdInfo toAdInfo);

    void onInterstitialAdClicked(ToAdInfo toAdInfo);

    void onInterstitialAdClose(ToAdInfo toAdInfo);

    void onInterstitialAdVideoStart(ToAdInfo toAdInfo);

    void onInterstitialAdVideoEnd(ToAdInfo toAdInfo);

    void onInterstitialAdVideoError(ToAdInfo toAdInfo, ToAdError toAdError);
}
