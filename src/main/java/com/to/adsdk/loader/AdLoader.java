/*
 * The contract each ad source loader fulfils, with one method per ad format. Native, interstitial,
 * reward video and banner loads report through an AdLoadListener, and draw video reports through
 * an AdErrorListener. Splash ads are shown straight into a given ViewGroup for an Activity, with
 * AdEventListener2 callbacks.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.base.AdLoadListener;

public interface AdLoader {

    void loadNativeAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener);

    void loadInterstitialAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener);

    void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener);

    void loadDrawVideoAd(Context context, AdRequest adRequest, AdErrorListener adErrorListener);

    void showSplashAd(Activity activity, AdRequest adRequest, ViewGroup viewGroup, AdEventListener2 adEventListener);

    /**
     * 加载bannar广告
     */
    void loadBannerAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener);


}
