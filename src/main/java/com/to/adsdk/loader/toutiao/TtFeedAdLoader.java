/*
 * Requests one feed ad through TTAdSdk and reports it as a TTFeedAdWrap. loadFromSource builds an
 * AdSlot keyed by the request id, starts loadFeedAd on a TTAdNative made from the loader's
 * context, and then reports onAdRequest. The callback sends the SDK's error, a "-9996"
 * empty-result error, or the first ad. loadAd routes a new request through AdManager's native
 * path.
 */
package com.to.adsdk.loader.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.nativead.TTFeedAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

/**
 * Feed广告加载器
 */
public class TtFeedAdLoader extends AbstractTtAdLoader<TTFeedAdWrap> {

    public TtFeedAdLoader( Context context, AdRequest request, AdLoadListener adListener) {
        super(context, request, adListener);

    }

    @Override
    protected void loadFromSource(final AdLoadListener adListener) {
        // Asks for one ad with deep links allowed; the request id is passed unchanged as the code
        // id, and images are asked for at 640 by 320 pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .build();
        // 创建TTAdNative对象并请求feed广告
        TTAdSdk.getAdManager().createAdNative(this.context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.e("ToSdk", "ToTTNativeFeedAdLoader", "loadFeedAd onAdError", code, msg, getRequestId());
                // The SDK code becomes the error code string under TYPE_SOURCE, e.g. 20001 becomes
                // "20001".
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Logged before the empty check, so an empty result still writes this line and
                // is sent to the listener as a "-9996" error.
                TLog.d("ToSdk", "ToTTNativeFeedAdLoader", "loadFeedAd onFeedAdLoad", getRequestId());
                if (list == null || list.isEmpty()) {
                    adListener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), buildAdInfo());
                    return;
                }
                TTFeedAd ad = list.get(0);
                adListener.onAdLoaded(new TTFeedAdWrap(context, request, ad), buildAdInfo(), false);
            }

        });
        // Sent after loadFeedAd returns; its order against the result depends on when the SDK
        // calls back.
        adListener.onAdRequest(buildAdInfo());
    }

    @Override
    protected void loadAd( Context context, AdRequest request, AdLoadListener adListener) {
        AdManager.getInstance().loadNativeAd(context, request, adListener);
    }

}
