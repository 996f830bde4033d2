/*
 * Loads an interstitial ad through GdtInterstitialWrap, reporting the request right after starting
 * it, while retries and queue hits restart through AdManager.
 */
package com.to.adsdk.loader.source;

import android.app.Activity;
import android.content.Context;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.interstitial.platform.GdtInterstitialWrap;
import com.to.adsdk.loader.base.AdLoadListener;

public class ActivityAdLoader extends SourceAdLoader<GdtInterstitialWrap> {

    public ActivityAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        super(context, request, listener);
    }

    @Override
    protected void loadFromSource(AdLoadListener listener) {
        // context is cast to Activity, so this loader needs an Activity context or the cast throws
        // ClassCastException; the wrapper receives the base loader's wrapping listener.
        GdtInterstitialWrap interstitial = new GdtInterstitialWrap((Activity) context, request, listener);
        interstitial.loadAd();
        // Called after the load starts, which marks the key as loading in the base loader.
        listener.onAdRequest(getAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener listener) {
        // Retries and queue hits go through AdManager.loadInterstitialAd.
        AdManager.getInstance().loadInterstitialAd(context, request, listener);
    }

}
