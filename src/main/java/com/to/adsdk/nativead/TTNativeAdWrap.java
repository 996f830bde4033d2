/*
 * Wraps a TT express ad. The first renderView binds an interaction listener, plus a download
 * listener for download ads, and then calls render. onRenderSuccess caches the view, so later
 * renderView calls hand back that same view at once. Show, click, download start, download finish
 * and install are reported as dots with source "15", built from the trace, source ad, scene and
 * use-scene values. Clicks and render results reach the NativeAdListener, while pause and resume
 * do nothing.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

import sdk.base.core.AppContext;

public class TTNativeAdWrap extends BaseNativeAdWrap {
    private TTNativeExpressAd expressAd;
    /**
     * Null until onRenderSuccess; while it is null, each renderView binds the listeners again and
     * calls render again.
     */
    private View renderedView;
    /**
     * 是否已经开始下载
     */
    private boolean downloadStarted;

    /**
     * Stored in a field so SDK callbacks, which may arrive after renderView returns, reach the
     * listener of the latest call.
     */
    private NativeAdListener listener;

    public TTNativeAdWrap(AdRequest adConfig, TTNativeExpressAd expressAd) {
        super(adConfig);
        this.expressAd = expressAd;
    }


    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void pause() {
        // not implement
    }

    @Override
    public void resume() {
        // not implement
    }

    @Override
    public void renderView(Context context, final NativeAdListener listener) {
        // Set before the branch so a render still pending delivers its result to this listener.
        this.listener = listener;

        if (renderedView == null) {
            // 事件绑定
            bindInteraction(expressAd);
            expressAd.render();
        } else {
            if (listener != null) {
                listener.onViewRender(renderedView, position);
            }
        }
    }

    /**
     * 根据广告交互类型设置交互监听器
     */
    private void bindInteraction(TTNativeExpressAd ttAd) {
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(view);
                }
                reportAdDot("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onAdShow");
                reportAdDot("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onRenderFail", msg, code);
                if (listener != null) {
                    // TT failures carry the SDK's own code and message as a source error, unlike
                    // the custom -9991 used by the other wrappers.
                    listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onRenderSuccess", width, height);
                // 保存渲染好的view，再次renderView时直接复用
                renderedView = view;
                renderedView.setBackgroundColor(AppContext.getContext().getResources().getColor(android.R.color.white));
                if (listener != null) {
                    listener.onViewRender(view, position);
                }
            }
        });
        // Ads that are not download ads get no download listener, so they never produce the
        // download or install dots.
        if (ttAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // 如果是下载类型的广告，设置下载相关监听事件
        ttAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TLog.i("ToSdk", "TTNativeAdWrap", "onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onDownloadActive");
                // 如果多次收到tt的开始下载的回调，只需要记录1次
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportAdDot("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TLog.i("ToSdk", "TTNativeAdWrap", "onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Finish and install dots are not deduplicated, unlike the start dot, so repeated
                // callbacks report again.
                reportAdDot("9000000045");
                TLog.i("ToSdk", "TTNativeAdWrap", "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                reportAdDot("9000000046");
                TLog.i("ToSdk", "TTNativeAdWrap", "onInstalled");
            }
        });
    }

    private void reportAdDot(String adAction) {
        // Type "11" matches the native type used by the other wrappers; the source "15" is fixed
        // for this wrapper.
        ToSdkAdDot adDot = new ToSdkAdDot.Builder()
                .adTraceId(getTraceId())
                .adAction(adAction)
                .adType("11")
                .adSource("15")
                .adSourceAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene())
                .build();
        AdDotReporter.report(adDot);
    }
}
