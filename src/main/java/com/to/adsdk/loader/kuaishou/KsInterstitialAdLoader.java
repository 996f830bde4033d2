/*
 * Loads one full-screen video ad through KsAdSDK for an interstitial slot and reports the outcome
 * to an AdLoadListener. loadFromSource builds a KsScene from getPosId, starts the load, and then
 * reports onAdRequest. The SDK callback sends either onAdLoaded with a KsInterstitialWrap or
 * onAdError. loadAd routes a new request through AdManager's interstitial path.
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.interstitial.platform.KsInterstitialWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

public class KsInterstitialAdLoader extends AbstractKsAdLoader<KsInterstitialWrap> {

    public KsInterstitialAdLoader(Context context, AdRequest request,
                                  AdLoadListener adListener) {
        super(context, request, adListener);
    }

    @Override
    protected void loadFromSource( final AdLoadListener adListener) {
        KsScene scene = new KsScene.Builder(getPosId()).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.d("ToSdk", "ToKSInterstitialAdLoader", "loadInterstitialAd", "onError", code, msg, getRequestId());
                // SDK failures keep the SDK's own code as a string under TYPE_SOURCE, e.g. code
                // 40003 becomes "40003", while empty results below use TYPE_CUSTOM.
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                TLog.d("ToSdk", "ToKSInterstitialAdLoader", "loadInterstitialAd", "onFullScreenVideoAdLoad");
                // A null or empty list is a "-9996" error. Only the first ad is wrapped and any
                // others are dropped.
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ad = list.get(0);
                    adListener.onAdLoaded(new KsInterstitialWrap(ad,request), buildAdInfo(), false);
                } else {
                    adListener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), buildAdInfo());
                }
            }
        });
        // Reported after loadFullScreenVideoAd is called, so whether it reaches the listener
        // before or after the load result depends on when the SDK runs its callbacks.
        adListener.onAdRequest(buildAdInfo());
    }

    /**
     * Hands a new load to AdManager.loadInterstitialAd instead of calling KsAdSDK directly.
     */
    @Override
    protected void loadAd( Context context, AdRequest request, AdLoadListener adListener) {
        AdManager.getInstance().loadInterstitialAd(context, request, adListener);
    }

}
