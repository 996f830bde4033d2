/*
 * Requests one full-screen video ad through TTAdSdk for an interstitial slot and wraps it as a
 * TtFullScreenInterstitialWrap. loadFromSource builds the AdSlot, starts loadFullScreenVideoAd on
 * a new TTAdNative, and then reports onAdRequest. The callback sends either the SDK error or the
 * single loaded ad. loadAd routes a new request through AdManager's interstitial path.
 */
package com.to.adsdk.loader.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.interstitial.platform.TtFullScreenInterstitialWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;
import com.to.base.common.UnitUtils;

/**
 * 头条插屏 全屏视频
 */
public class TtFullScreenVideoAdLoader extends AbstractTtAdLoader<TtFullScreenInterstitialWrap> {

    public TtFullScreenVideoAdLoader( Context context, AdRequest request,
                                      AdLoadListener adListener) {
        super(context, request, adListener);
    }

    @Override
    protected void loadFromSource(final AdLoadListener adListener) {
        // Asks for one ad with deep links allowed. The express size is the screen size, converted
        // by px2dip from the pixel fields SCREEN_WIDTH and SCREEN_HEIGHT to dp, and images are
        // asked for at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UnitUtils.px2dip(UnitUtils.SCREEN_WIDTH), UnitUtils.px2dip(UnitUtils.SCREEN_HEIGHT))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);

        // 请求广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.e("ToSdk", "ToTTInterstitialFullScreenAdLoader", "loadAdFromPlatform onAdError", code, msg, getRequestId());
                // SDK errors keep their code as a string under TYPE_SOURCE.
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                TLog.i("ToSdk", "ToTTInterstitialFullScreenAdLoader", "loadAdFromPlatform onFullScreenVideoAdLoad", getRequestId());
                adListener.onAdLoaded(new TtFullScreenInterstitialWrap(request,ad), buildAdInfo(), false);
            }

        });
        adListener.onAdRequest(buildAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener adListener) {
        AdManager.getInstance().loadInterstitialAd(context, request, adListener);
    }
}
