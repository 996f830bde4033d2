/*
 * Requests one interstitial express ad through TTAdSdk and wraps it as a
 * TtExpressInterstitialWrap. loadFromSource builds an AdSlot keyed by the request id, starts
 * loadInteractionExpressAd on a TTAdNative made from the loader's context, and then reports
 * onAdRequest. The callback reports the SDK's error, a "-9996" TYPE_CUSTOM error for an empty
 * list, or the first ad only. loadAd sends a new request through AdManager's interstitial path.
 */
package com.to.adsdk.loader.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.interstitial.platform.TtExpressInterstitialWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;
import com.to.base.common.UnitUtils;

import java.util.List;

/**
 * 头条插屏 模板
 */
public class TtInterstitialExpressAdLoader extends AbstractTtAdLoader<TtExpressInterstitialWrap> {

    /**
     * Unlike the other loaders, this constructor types its listener parameter to
     * TtExpressInterstitialWrap, while loadFromSource receives a raw AdLoadListener.
     */
    public TtInterstitialExpressAdLoader( Context context, AdRequest request, AdLoadListener<TtExpressInterstitialWrap> adListener) {
        super(context, request, adListener);
    }

    @Override
    protected void loadFromSource(final AdLoadListener adListener) {
        // Asks for one ad with deep links allowed. The express view is sized in dp, converted from
        // the pixel values SCREEN_WIDTH and SCREEN_HEIGHT.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UnitUtils.px2dip(UnitUtils.SCREEN_WIDTH), UnitUtils.px2dip(UnitUtils.SCREEN_HEIGHT))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.e("ToSdk", "ToTTInterstitialExpressAdLoader", "loadInteractionExpressAd onAdError", code, msg, getRequestId());
                // The SDK's code becomes the error code string under TYPE_SOURCE, e.g. 40006
                // becomes "40006".
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is sent to the listener as a "-9996" error.
                if (list == null || list.size() == 0) {
                    adListener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), buildAdInfo());
                    return;
                }
                // Logged only on success, after the empty check has returned, so an empty result
                // writes no info line.
                TLog.i("ToSdk", "ToTTInterstitialExpressAdLoader", "loadInteractionExpressAd onNativeExpressAdLoad", getRequestId());

                TTNativeExpressAd ad = list.get(0);

                adListener.onAdLoaded(new TtExpressInterstitialWrap(request,ad), buildAdInfo(), false);

            }
        });
        // Reported after the load call returns, so its order against the result depends on when
        // the SDK calls back.
        adListener.onAdRequest(buildAdInfo());
    }

    @Override
    protected void loadAd( Context context, AdRequest request, AdLoadListener adListener) {
        AdManager.getInstance().loadInterstitialAd(context, request, adListener);
    }

}
