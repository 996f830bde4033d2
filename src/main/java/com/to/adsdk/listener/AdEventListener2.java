package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.adwrap.splash.SplashAdWrap;

/**
 * Callbacks for showSplashAd, covering request through dismissal. onAdLoaded hands over the
 * SplashAdWrap.
 */
public interface AdEventListener2 {

    void onAdRequest(ToAdInfo toAdInfo);

    void onAdLoaded(SplashAdWrap splashAdWrap, ToAdInfo toAdInfo);

    void onAdError(ToAdError toAdError, ToAdInfo toAdInfo);

    void onAdShown(ToAdInfo toAdInfo);

    void onAdClicked(ToAdInfo toAdInfo);

    void onAdDismissed(ToAdInfo toAdInfo);
}
