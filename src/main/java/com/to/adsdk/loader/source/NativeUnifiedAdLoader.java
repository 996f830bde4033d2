/*
 * Requests a single native unified ad from the ad SDK, using the request id as placement id. The
 * first returned item is wrapped in GDTNativeAdWrap and delivered as not cached. An empty result
 * maps to a custom error, and a no-ad callback maps to a source error with the SDK's code and
 * message.
 */
package com.to.adsdk.loader.source;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.GDTNativeAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

public class NativeUnifiedAdLoader extends SourceAdLoader<GDTNativeAdWrap> {

    public NativeUnifiedAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        super(context, request, listener);
    }

    @Override
    protected void loadFromSource(AdLoadListener listener) {
        // getRequestId supplies the placement id, and both callbacks finish through the base
        // loader's wrapping listener.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, getRequestId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                TLog.d("ToSdk", "ToGDTNativeUnifiedAdLoader", "onADLoaded");
                // 一次拉取一条广告
                if (list != null && !list.isEmpty()) {
                    GDTNativeAdWrap nativeAd = new GDTNativeAdWrap(request, list.get(0));
                    listener.onAdLoaded(nativeAd, getAdInfo(), false);
                } else {
                    // A null or empty list becomes a custom error with code -9996, so the base
                    // loader falls through to the next item.
                    listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), getAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                TLog.d("ToSdk", "ToGDTNativeUnifiedAdLoader", "onNoAD");
                // TYPE_SOURCE makes reportError place the SDK code in the source error field.
                listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }
        });

        // Asks for one ad, matching the use of only the first list element.
        nativeUnifiedAD.loadData(1);
        listener.onAdRequest(getAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener listener) {
        AdManager.getInstance().loadNativeAd(context, request, listener);
    }

}
