/*
 * Wraps a TTNativeExpressAd so it can be rendered through DrawAdRenderCallback. renderView
 * registers an express listener and calls render(); the ad SDK then reports success or failure
 * through that listener, which forwards the result to the stored callback. Click and show are
 * reported under ad type "15" and source "15". Validity only checks that an ad was supplied.
 */
package com.to.adsdk.drawad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

public class TtDrawAdWrap extends DrawAdWrapBase {

    private TTNativeExpressAd ttExpressAd;
    private DrawAdRenderCallback renderCallback;

    public TtDrawAdWrap(TTNativeExpressAd adData, AdRequest adRequest) {
        super(adRequest);
        this.ttExpressAd = adData;
    }

    @Override
    public boolean isValid() {
        return ttExpressAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdRenderCallback renderCallback) {
        TLog.i("ToSdk", "TTDrawVideoAdWrap", "renderView", getSceneId(), getSourceAdId());
        // A null ad fails at once, before any listener is set or render is called.
        if (ttExpressAd == null) {
            if (renderCallback != null) {
                renderCallback.onRenderFailed(new ToAdError(ToAdError.TYPE_CUSTOM, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Stored because every result arrives later through the listener, not from this method.
        this.renderCallback = renderCallback;

        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TLog.i("ToSdk", "TTDrawVideoAdWrap", "setExpressInteractionListener onAdClicked", getSceneId(), getSourceAdId());
                reportAdAction("9000000042");
                // TtDrawAdWrap.this is needed because the parameter shadows the field; reading the
                // field means the callback from the latest renderView call is used.
                if (TtDrawAdWrap.this.renderCallback != null) {
                    TtDrawAdWrap.this.renderCallback.onClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                TLog.i("ToSdk", "TTDrawVideoAdWrap", "setExpressInteractionListener onAdShow", getSceneId(), getSourceAdId());
                reportAdAction("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                TLog.e("ToSdk", "TTDrawVideoAdWrap", "setExpressInteractionListener onRenderFail", getSceneId(), getSourceAdId());
                if (TtDrawAdWrap.this.renderCallback != null) {
                    // A render failure carries the SDK's code as text along with its message,
                    // marked TYPE_SOURCE rather than the TYPE_CUSTOM used for a missing ad.
                    TtDrawAdWrap.this.renderCallback.onRenderFailed(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TLog.i("ToSdk", "TTDrawVideoAdWrap", "setExpressInteractionListener onRenderSuccess", width, height, getSceneId(), getSourceAdId());
                if (TtDrawAdWrap.this.renderCallback != null) {
                    TtDrawAdWrap.this.renderCallback.onRenderSuccess(view);
                }
            }
        });
        // render is called only after the listener is set, so its success or failure result
        // reaches the callback.
        ttExpressAd.render();
    }


    /**
     * Builds the same fields as the KsDrawAdWrap report; only the source value differs.
     */
    private void reportAdAction(String adAction) {
        AdDotReporter.report(new ToSdkAdDot.Builder()
                .adTraceId(getTraceId())
                .adAction(adAction)
                .adType("15")
                .adSource("15")
                .adSourceAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene())
                .build());
    }
}
