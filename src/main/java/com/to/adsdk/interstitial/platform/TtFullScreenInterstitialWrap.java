/*
 * Wraps a loaded TTFullScreenVideoAd as an interstitial. The constructor binds the interaction
 * listener once, and showAd stores the caller's listener before showing, so the same anonymous
 * listener serves every show and forwards to whichever caller showed last.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TtAdLoader;

public class TtFullScreenInterstitialWrap extends BaseInterstitialWrap {

    private TTFullScreenVideoAd ad;
    private ToShowInterstitialListener listener;

    public TtFullScreenInterstitialWrap(AdRequest request, TTFullScreenVideoAd ad) {
        super(request);
        this.ad = ad;
        bindListener(ad);
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad exists; whether it was already shown is not tracked.
        return this.ad != null;
    }

    public ToAdInfo getAdInfo() {
        return TtAdLoader.createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        this.listener = listener;
        if (ad != null) {
            // Nothing is shown and no callback fires when the ad is null.
            ad.showFullScreenVideoAd(activity);
        }
    }

    private void bindListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    // Completion gives the video-end callback; no video-start callback is ever
                    // sent by this wrapper.
                    listener.onInterstitialAdVideoEnd(getAdInfo());
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onInterstitialAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    // A click on the video bar counts as the ad click.
                    listener.onInterstitialAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                // Close is reported before the listener runs.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onInterstitialAdClose(getAdInfo());
                }
            }
        });
    }

    private void reportEvent(String action) {
        TtAdLoader.getInstance().reportAction(action, "13", request);
    }

}
