/*
 * Loader for ad platform "2", built on the Anythink SDK. Native, interstitial, banner, reward
 * video and splash requests each go to a freshly created per-format loader or splash wrap, which
 * then runs load(). Draw video has no implementation here and passes the request on to its next
 * item. Public helpers turn an AdRequest and an optional ATAdInfo into ToSdkAdDot events sent
 * through report, and into ToAdInfo objects for listener callbacks. One instance exists, created
 * lazily by the holder class.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader2.BannerAdLoader;
import com.to.adsdk.loader2.InterstitialAdLoader;
import com.to.adsdk.loader2.NativeAdLoader;
import com.to.adsdk.loader2.RewardVideoAdLoader;
import com.to.adsdk.adwrap.splash.AtSplashAdWrap;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

public class AnythinkAdLoader extends BaseAdLoader {

    /**
     * The JVM initialises this holder only on the first getInstance call, so the single instance
     * is built then, once, under class-initialisation locking.
     */
    static final class AnythinkLoaderHolder {
        final static AnythinkAdLoader instance = new AnythinkAdLoader();
    }

    public static AnythinkAdLoader getInstance() {
        return AnythinkLoaderHolder.instance;
    }

    /**
     * Action, type and platform "2" are always set. Request fields, with the item source ad id as
     * the platform ad id, are added only for a non-null adRequest. Network firm id, placement id,
     * waterfall index and eCPM are added only for a non-null atAdInfo. The eCPM double is
     * truncated to int, so 12.9 becomes 12.
     */
    public ToSdkAdDot.Builder createDotBuilder(String adAction, String adType, AdRequest adRequest, ATAdInfo atAdInfo) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(adAction)
                .adPlatform("2")
                .adType(adType);

        if (adRequest != null) {
            builder.adTraceId(adRequest.getTraceId())
                    .adPlatformAdId(adRequest.getItemSourceAdId())
                    .adSceneId(adRequest.getSceneId())
                    .adUseScene(adRequest.getUseScene());
        }
        if (atAdInfo != null) {
            builder.adSource(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .adSourceAdId(atAdInfo.getNetworkPlacementId())
                    .adWaterFallIndex(atAdInfo.getAdsourceIndex())
                    .adEcpm((int) atAdInfo.getEcpm());
        }

        return builder;
    }

    @Override
    public void loadNativeAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        new NativeAdLoader(context, adRequest, adLoadListener).load();
    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        new InterstitialAdLoader(context, adRequest, adLoadListener).load();
    }

    /**
     * Only logs the SDK version name and does no initialisation.
     */
    private AnythinkAdLoader() {
        TLog.d("ToSdk", "ATAdLoader", "ATAdLoader", ATSDK.getSDKVersionName());
    }

    /**
     * reqId becomes the platform ad id, and the source fields and the raw ATAdInfo are attached
     * only when atAdInfo is non-null.
     */
    public ToAdInfo buildAdInfo(String traceId, String reqId, String sceneId, ATAdInfo atAdInfo) {
        ToAdInfo.Builder builder = new ToAdInfo.Builder()
                .adPlatform("2")
                .adPlatformAdId(reqId)
                .adTraceId(traceId)
                .adScene(sceneId);

        if (atAdInfo != null) {
            builder.adSource(String.valueOf(atAdInfo.getNetworkFirmId()))
                    .adSourceAdId(atAdInfo.getNetworkPlacementId())
                    .atAdInfo(atAdInfo);
        }

        return builder.build();
    }

    public void reportAdEvent(String adAction, String adType, AdRequest adRequest, ATAdInfo atAdInfo) {
        report(createDotBuilder(adAction, adType, adRequest, atAdInfo).build());
    }

    public void reportLoadError(String adType, AdRequest adRequest, AdError adError) {
        ToSdkAdDot.Builder builder = createDotBuilder("9000000040", adType, adRequest, null);
        // The SDK error code is added only when an AdError is given, and it goes into
        // adPlatformErrorCode.
        if (adError != null) {
            builder.adPlatformErrorCode(adError.getCode());
        }
        report(builder.build());
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        new BannerAdLoader(context, adRequest, adLoadListener).load();
    }

    public void reportLoadingTime(String adType, AdRequest adRequest, long adLoadingTime) {
        ToSdkAdDot.Builder builder = createDotBuilder("9000000039", adType, adRequest, null);
        builder.adLoadingTime(adLoadingTime);
        report(builder.build());
    }

    @Override
    public void showSplashAd(Activity context, AdRequest adRequest, ViewGroup viewGroup, AdEventListener2 adEventListener) {
        // A null request shows nothing and calls no listener method.
        if (adRequest == null) {
            return;
        }
        new AtSplashAdWrap(context, adRequest, viewGroup, adEventListener).load();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        new RewardVideoAdLoader(context, adRequest, adLoadListener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdRequest adRequest, AdErrorListener adErrorListener) {
        // There is no null check, unlike showSplashAd, so a null adRequest throws
        // NullPointerException here.
        String traceId = adRequest.getTraceId();
        String request_id = adRequest.getItemSourceAdId();
        String sceneId = adRequest.getSceneId();
        String adUseScene = adRequest.getUseScene();
        TLog.d("ToSdk", "ATAdLoader", "loadDrawVideoAd", "no implementation", sceneId, request_id);

        // If the request has another item, AdManager dispatches it again with the same listener.
        // Otherwise the listener gets a custom -9995 error whose info puts the use scene in the
        // scene field.
        boolean moveToNext = adRequest.moveToNextItem();
        if (moveToNext) {
            AdManager.getInstance().loadDrawVideoAd(context, adRequest, adErrorListener);
        } else {
            if (adErrorListener != null) {
                ToAdError toAdError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995), "method no implementation");
                ToAdInfo toAdInfo = buildAdInfo(traceId, request_id, adUseScene, null);
                adErrorListener.onAdError(toAdError, toAdInfo);
            }
        }
    }
}
