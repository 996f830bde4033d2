/*
 * Wraps a TTNativeExpressAd as an interstitial. The constructor binds the interaction listener and
 * starts rendering at once, while the show listener is only stored by showAd, so any event that
 * fires earlier is reported but reaches no caller.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TtAdLoader;

public class TtExpressInterstitialWrap extends BaseInterstitialWrap {

    private TTNativeExpressAd ad;
    private ToShowInterstitialListener listener;

    public TtExpressInterstitialWrap(AdRequest request, TTNativeExpressAd ad) {
        super(request);
        this.ad = ad;
        // Bound before render is called, so callbacks from rendering find it in place.
        bindListener(ad);

        this.ad.render();
    }

    @Override
    public boolean isValid() {
        // Only checks that an ad exists; the render callbacks below keep no state.
        return this.ad != null;
    }

    public ToAdInfo getAdInfo() {
        return TtAdLoader.createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        this.listener = listener;
        if (ad != null) {
            // A null ad makes showAd silent, with no listener callback.
            ad.showInteractionExpressAd(activity);
        }
    }

    private void bindListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // Dismiss reports before notifying, while click and show notify first.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onInterstitialAdClose(getAdInfo());
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onInterstitialAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onInterstitialAdShow(getAdInfo());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
    }

    private void reportEvent(String action) {
        // Reports via the shared TtAdLoader with ad type "13".
        TtAdLoader.getInstance().reportAction(action, "13", request);
    }

}
