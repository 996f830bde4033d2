/*
 * Wraps a KsDrawAd so it can be rendered through DrawAdRenderCallback. renderView binds an
 * interaction listener, gets the draw view directly and reports success at once. The listener logs
 * each video event and reports click and show actions under ad type "15" and source "28". Validity
 * here only means an ad object was supplied, and it replaces the one-hour age check.
 */
package com.to.adsdk.drawad;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

public class KsDrawAdWrap extends DrawAdWrapBase {
    private KsDrawAd ksDrawAd;
    private DrawAdRenderCallback renderCallback;
    private View view;

    public KsDrawAdWrap(KsDrawAd drawAd, AdRequest adRequest) {
        super(adRequest);
        this.ksDrawAd = drawAd;
    }

    @Override
    public boolean isValid() {
        return ksDrawAd != null;
    }

    @Override
    public void renderView(Context context, DrawAdRenderCallback renderCallback) {
        TLog.i("ToSdk", "KSDrawVideoAdWrap", "renderView", getSceneId(), getSourceAdId());
        // A null ad fails at once and nothing is stored, so no listener is bound.
        if (ksDrawAd == null) {
            if (renderCallback != null) {
                renderCallback.onRenderFailed(new ToAdError(ToAdError.TYPE_CUSTOM, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Kept in a field because the click listener fires later and needs both the callback and
        // the view.
        this.renderCallback = renderCallback;
        // The listener is bound before the view is created, so it is in place before the view can
        // be shown or clicked.
        bindInteractionListener(ksDrawAd);

        // The view is stored so the click callback can hand back this same view. Success is
        // reported as soon as the view is returned, with no separate render step.
        View view = this.view = ksDrawAd.getDrawView(context);
        if (renderCallback != null) {
            renderCallback.onRenderSuccess(view);
        }
    }

    private void bindInteractionListener(KsDrawAd ksDrawAd) {

        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onAdClicked", getSceneId(), getSourceAdId());
                // The click is reported first, then passed to the callback with the view that
                // renderView stored.
                reportAdAction("9000000042");
                if (renderCallback != null) {
                    renderCallback.onClicked(view);
                }
            }

            @Override
            public void onAdShow() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onAdShow", getSceneId(), getSourceAdId());
                reportAdAction("9000000041");
            }

            // Video playback events are only logged, never reported.
            @Override
            public void onVideoPlayEnd() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onVideoPlayEnd", getSceneId(), getSourceAdId());
            }

            @Override
            public void onVideoPlayError() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onVideoPlayError", getSceneId(), getSourceAdId());
            }

            @Override
            public void onVideoPlayPause() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onVideoPlayPause", getSceneId(), getSourceAdId());
            }

            @Override
            public void onVideoPlayResume() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onVideoPlayResume", getSceneId(), getSourceAdId());
            }

            @Override
            public void onVideoPlayStart() {
                TLog.i("ToSdk", "KSDrawVideoAdWrap", "onVideoPlayStart", getSceneId(), getSourceAdId());
            }
        });
    }

    /**
     * Each report carries the request's trace, source ad, scene and use-scene ids, and each of
     * these is null when there is no request.
     */
    private void reportAdAction(String adAction) {
        AdDotReporter.report(new ToSdkAdDot.Builder()
                .adTraceId(getTraceId())
                .adAction(adAction)
                .adType("15")
                .adSource("28")
                .adSourceAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene())
                .build());
    }
}
