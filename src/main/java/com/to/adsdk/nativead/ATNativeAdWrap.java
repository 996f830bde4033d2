/*
 * Wraps an ad loaded through ATNative so a caller can render it, hear about clicks, closes and
 * errors, and pass on pause, resume and destroy. renderView checks readiness and takes the
 * NativeAd once. It then attaches an event listener and builds a CustomNativeAdRenderer. It
 * renders into a reused ATNativeAdView, prepares the renderer's click views and finally hands the
 * view to the listener. Impression, click and close are reported as dots through AnythinkAdLoader.
 * The close dot reuses the info saved at impression, and the shown flag the renderer sets changes
 * the adStyle of later dots.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

public class ATNativeAdWrap extends BaseNativeAdWrap {
    private ATNative atNative;
    private NativeAd nativeAd;
    /**
     * Info saved by the last impression callback; it stays null until onAdImpressed fires, so a
     * close before any impression reports a dot with null info.
     */
    private ATAdInfo adInfo;
    /**
     * Created by the first renderView and reused by every later render.
     */
    private ATNativeAdView adView;

    public ATNativeAdWrap(ATNative atNative, AdRequest adConfig) {
        super(adConfig);
        this.atNative = atNative;
    }

    @Override
    public boolean isValid() {
        // Not ready when atNative is missing or checkAdStatus gives no status; otherwise the SDK's
        // ready flag decides.
        if (atNative != null) {
            ATAdStatusInfo check = atNative.checkAdStatus();
            if (check != null) {
                return check.isReady();
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        // nativeAd stays null until a successful renderView fetches it, so destroy, pause and
        // resume before that do nothing.
        if(nativeAd != null){
            nativeAd.destory();
        }
    }

    @Override
    public void pause() {
        if(nativeAd != null){
            nativeAd.onPause();
        }
    }

    @Override
    public void resume() {
        if(nativeAd != null){
            nativeAd.onResume();
        }
    }

    @Override
    public void renderView(Context context, NativeAdListener listener) {
        TLog.i("ToSdk", "ATNativeAdWrap", "renderView", request, atNative == null);
        boolean isValid = isValid();
        // The NativeAd is fetched only once; later renders reuse the same object rather than
        // asking atNative again.
        if (isValid && nativeAd == null) {
            nativeAd = atNative.getNativeAd();
        }
        // Both a not-ready ad and an empty fetch end in error code -9991, the same code a thrown
        // render error gives below.
        if (!isValid || nativeAd == null) {
            TLog.e("ToSdk", "ATNativeAdWrap", "renderAdView error");
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9991), "ad render error"));
            }
            return;
        }
        TLog.i("ToSdk", "ATNativeAdWrap", "mNativeAd not null");
        // Each render replaces the event listener, so click callbacks go to the listener of the
        // latest renderView call.
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                adInfo = atAdInfo;
                // The info is stored before reporting so the close dot, which gets no info of its
                // own, can use it.
                reportAdDot("9000000041", atAdInfo);
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                reportAdDot("9000000042", atAdInfo);
                if(listener != null){
                    listener.onAdClicked(atNativeAdView);
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

            }
        });
        if (adView == null) {
            adView = new ATNativeAdView(context);
        }
        // A new renderer is built per render, so click views and the close listener belong to this
        // call only.
        final CustomNativeAdRenderer customRenderer = new CustomNativeAdRenderer(context, nativeAd, request);
        customRenderer.setRenderListener(new CustomNativeAdRenderer.RenderListener() {
            @Override
            public void onCustomViewShown() {
                // Marks the wrap as shown, which makes every later dot carry adStyle "2".
                setShown(true);
            }

            @Override
            public void onAdClose(){
                reportAdDot("9000000043", adInfo);
                if(listener != null){
                    listener.onAdClosed();
                }
            }
        });
        // A render failure ends in the same error callback; prepare and onViewRender are skipped.
        try {
            nativeAd.renderAdView(adView, customRenderer);
        } catch (Exception e) {
            TLog.e("ToSdk", "ATNativeAdWrap", "renderAdView", e);
            e.printStackTrace();
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9991), "ad render error"));
            }
            return;
        }
        // Click views come from the renderer's native render, so this must follow renderAdView; express
        // ads give a null list.
        nativeAd.prepare(adView, customRenderer.getClickViews(), null);
        if (listener != null) {
            listener.onViewRender(adView, position);
        }
    }

    private void reportAdDot(String adAction, ATAdInfo info) {
        // adStyle is "2" only after the renderer has reported a custom view as shown; before that
        // it is null.
        String adStyle = isShown() ? "2" : null;
        ToSdkAdDot adDot = AnythinkAdLoader.getInstance().createDotBuilder(adAction, "11", request, info)
                .adStyle(adStyle)
                .build();
        AnythinkAdLoader.getInstance().report(adDot);
    }
}
