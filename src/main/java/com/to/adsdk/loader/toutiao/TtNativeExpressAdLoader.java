/*
 * Loads one template-style native ad from the Toutiao SDK, sized to the request, and reports it to
 * an AdLoadListener. loadFromSource builds an AdSlot from the request id and the request's width
 * and height, then creates a TTAdNative from the loader's context and starts loadNativeExpressAd.
 * The anonymous listener turns an SDK error into a TYPE_SOURCE error, an empty result into a
 * custom error, and the first ad into a TTNativeAdWrap. onAdRequest is sent once the load call
 * returns. loadAd sends a new request through AdManager's native path, the same one TtFeedAdLoader
 * uses.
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
import com.to.adsdk.nativead.TTNativeAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

/**
 * 原生-模板
 */
public class TtNativeExpressAdLoader extends AbstractTtAdLoader<TTNativeAdWrap> {

    public TtNativeExpressAdLoader( Context context, AdRequest request,
                                    AdLoadListener adListener) {
        super(context, request, adListener);

    }

    /**
     * The image size stays at 640x320, while the express size follows the request; for example, a
     * request of 300 by 200 asks for an express view of 300 by 200.
     */
    @Override
    protected void loadFromSource(final AdLoadListener adListener) {
        // The express view size is the request's width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(request.getWidth(), request.getHeight())
                .setImageAcceptedSize(640, 320)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        TLog.i("ToSdk", "ToTTNativeExpressAdLoader", "开始加载 原生广告", getRequestId());
        // 请求模板原生广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.e("ToSdk", "ToTTNativeExpressAdLoader", "loadNativeExpressAd onAdError", code, msg, getRequestId());
                // The SDK code becomes a string, e.g. code 5 becomes "5", and the message is
                // passed on unchanged.
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list ends the load with a "-9996" error to the listener.
                if (list == null || list.size() == 0) {
                    adListener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), buildAdInfo());
                    // Returning here keeps list.get(0) below from running on an empty list.
                    return;
                }
                TLog.i("ToSdk", "ToTTNativeExpressAdLoader", "loadNativeExpressAd onNativeAdLoad", getRequestId());
                TTNativeExpressAd ad = list.get(0);
                // Only the first ad is wrapped, with the request before the ad; any further ads in
                // the list are dropped.
                adListener.onAdLoaded(new TTNativeAdWrap(request, ad), buildAdInfo(),false);
            }
        });
        adListener.onAdRequest(buildAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener adListener) {
        AdManager.getInstance().loadNativeAd(context, request, adListener);
    }

}
