/*
 * Shows a loaded KsFullScreenVideoAd as an interstitial. The show listener is not stored; showAd
 * captures it in an interaction listener it sets just before calling showFullScreenVideoAd, so
 * callbacks exist only once showAd has run, and each call replaces the previous interaction
 * listener.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.KsAdLoader;

public class KsInterstitialWrap extends BaseInterstitialWrap {

    private KsFullScreenVideoAd ad;

    public KsInterstitialWrap(KsFullScreenVideoAd ad, AdRequest request) {
        super(request);
        this.ad = ad;
    }

    @Override
    public boolean isValid() {
        // Readiness comes from isAdEnable, so a null or disabled ad is invalid.
        return ad != null && ad.isAdEnable();
    }

    public ToAdInfo getAdInfo() {
        return KsAdLoader.getInstance().createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        // With no ad, showAd returns without any callback, so the caller gets neither show nor
        // error.
        if (ad != null) {
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onInterstitialAdClicked(getAdInfo());
                    }

                    reportEvent("9000000042");
                }

                @Override
                public void onPageDismiss() {
                    // Close is reported before the listener runs.
                    reportEvent("9000000043");

                    if (listener != null) {
                        listener.onInterstitialAdClose(getAdInfo());
                    }
                }

                @Override
                public void onVideoPlayError(int errorCode, int errorModel) {
                    if (listener != null) {
                        // The platform gives two ints; the second becomes the message text, so
                        // code 3 and model 1 give error code "3" with message "1".
                        listener.onInterstitialAdVideoError(getAdInfo(), new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(errorCode), String.valueOf(errorModel)));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onInterstitialAdVideoEnd(getAdInfo());
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    if (listener != null) {
                        ToAdInfo adInfo = getAdInfo();
                        // Video start doubles as the show: one ToAdInfo goes to both callbacks,
                        // then the show is reported even without a listener.
                        listener.onInterstitialAdShow(adInfo);
                        listener.onInterstitialAdVideoStart(adInfo);
                    }

                    reportEvent("9000000041");
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            ad.showFullScreenVideoAd(activity, null);
        }
    }

    private void reportEvent(String action) {
        KsAdLoader.getInstance().reportAction(action, "13", request);
    }

}
