/*
 * Wraps a GDT express ad. renderView attaches an event listener and then asks the ad to render
 * itself. The result arrives later as onViewRender with the ad's own view, or as onAdError.
 * Exposure, click and close are only reported through GdtAdLoader and are not passed on to the
 * NativeAdListener. pause and resume do nothing.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.ad.ToAdError;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.TLog;

public class GDTExpressAdWrap extends BaseNativeAdWrap {
    private NativeExpressADData2 expressAd;
    /**
     * Replaced by each renderView; the callbacks read this field, so a result reaches the listener
     * from the latest call.
     */
    private NativeAdListener listener;

    public GDTExpressAdWrap(AdRequest adConfig, NativeExpressADData2 expressAd) {
        super(adConfig);
        this.expressAd = expressAd;
    }

    @Override
    public void renderView(Context context, final NativeAdListener listener) {
        // With no ad there is neither a render nor any callback, not even an error.
        if (expressAd == null) {
            return;
        }
        this.listener = listener;
        // The event listener is set before render so that both render success and failure reach
        // it.
        expressAd.setAdEventListener(new AdEventListener() {
            @Override
            public void onRenderSuccess() {
                TLog.d("ToSdk", "GDTNativeAdWrap", "onRenderSuccess: " + expressAd);
                if (GDTExpressAdWrap.this.listener != null) {
                    GDTExpressAdWrap.this.listener.onViewRender(expressAd.getAdView(), position);
                }
            }

            @Override
            public void onRenderFail() {
                // A failed render gets onAdError instead of onViewRender.
                TLog.d("ToSdk", "GDTNativeAdWrap", "onRenderFail: " + expressAd);
                if (GDTExpressAdWrap.this.listener != null) {
                    GDTExpressAdWrap.this.listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onExposed() {
                TLog.d("ToSdk", "GDTNativeAdWrap", "onExposed: " + expressAd);
                reportAdDot("9000000041");
            }

            @Override
            public void onClick() {
                TLog.d("ToSdk", "GDTNativeAdWrap", "onClick: " + expressAd);
                reportAdDot("9000000042");
            }

            @Override
            public void onAdClosed() {
                TLog.d("ToSdk", "GDTNativeAdWrap", "onAdClosed: " + expressAd);
                reportAdDot("9000000043");
            }
        });
        // Rendering is asynchronous; onViewRender comes from the onRenderSuccess callback above,
        // not from this call.
        expressAd.render();
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private void reportAdDot(String adAction) {
        GdtAdLoader.getInstance().reportAdEvent(adAction, "11", request);
    }
}
