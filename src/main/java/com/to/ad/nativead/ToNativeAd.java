/*
 * Wraps a loaded native wrapper and a caller listener. show renders the ad on the UI thread
 * through an adapter that logs each event, forwards it to the caller listener when set, and keeps
 * the rendered view so removeAdView can detach it later. Pause, resume and destroy pass straight
 * to the wrapper, and back-key interception depends on the wrapper being shown and on the filter
 * config.
 */
package com.to.ad.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.config.AdConfigManager;
import app.config.FilterConfig;

import com.to.ad.ToAdError;
import com.to.adsdk.nativead.BaseNativeAdWrap;
import com.to.adsdk.nativead.NativeAdListener;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;

/**
 * 信息流广告
 */
public class ToNativeAd {

    private static final String TAG = "ToNativeAd";
    private BaseNativeAdWrap mNativeAdWrap;
    private ToNativeAdListener mToNativeAdListener;
    // 信息流广告外层容器
    private View mAdView;

    public ToNativeAd(BaseNativeAdWrap nativeAdWrap, ToNativeAdListener toNativeAdListener) {
        this.mNativeAdWrap = nativeAdWrap;
        this.mToNativeAdListener = toNativeAdListener;
    }

    private void showNativeAd(final Activity activity) {
        TLog.d("ToSdk", TAG, "showNativeAd");

        // Rendering goes through this adapter, so the caller sees errors, render, close and click
        // events only via it.
        mNativeAdWrap.renderView(activity, new NativeAdListener() {
            @Override
            public void onAdError(ToAdError adError) {
                TLog.d("ToSdk", TAG, "onAdError");
                if (mToNativeAdListener != null) {
                    mToNativeAdListener.onAdError(adError);
                }
            }

            @Override
            public void onViewRender(View advWidget, int index) {
                super.onViewRender(advWidget, index);
                TLog.d("ToSdk", TAG, "onViewRender", "view是否为空", advWidget == null);
                // Stored even when null, which later makes removeAdView do nothing.
                mAdView = advWidget;
                if (mToNativeAdListener != null) {
                    mToNativeAdListener.onViewRender(advWidget);
                }
            }

            @Override
            public void onAdClosed() {
                TLog.d("ToSdk", TAG, "onAdClosed");
                if (mToNativeAdListener != null) {
                    mToNativeAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(View clickView) {
                TLog.d("ToSdk", TAG, "onAdClicked");
                if (mToNativeAdListener != null) {
                    mToNativeAdListener.onAdClicked(clickView);
                }
            }
        });
    }

    /**
     * 是否拦截按Back键
     *
     * @return true 拦截按Back键, false 不拦截
     */
    public boolean isInterceptKeyCodeBack() {
        // Intercepts only while the ad is shown and a filter config exists; the config's enabled
        // flag decides, otherwise false.
        if (mNativeAdWrap != null && mNativeAdWrap.isShown()) {
            FilterConfig filterConfig = AdConfigManager.getFilterConfig();
            if (filterConfig != null) {
                return filterConfig.enabled;
            }
        }
        return false;
    }

    public void onDestroy() {
        TLog.d("ToSdk", TAG, "onDestroy");
        // Each lifecycle call is ignored when there is no wrapper.
        if (mNativeAdWrap != null) {
            mNativeAdWrap.destroy();
        }
    }

    public void onPause() {
        TLog.d("ToSdk", TAG, "onPause");
        if (mNativeAdWrap != null) {
            mNativeAdWrap.pause();
        }
    }

    public void onResume() {
        TLog.d("ToSdk", TAG, "onResume");
        if (mNativeAdWrap != null) {
            mNativeAdWrap.resume();
        }
    }

    /**
     * 移除广告容器
     */
    public void removeAdView() {
        TLog.d("ToSdk", TAG, "removeAdView");
        if (mAdView != null) {
            // Posted so removal runs on the UI thread; the field is checked again inside because
            // it may change before the post runs.
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdView != null && mAdView.getParent() != null) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                        // Cleared only after a real removal; a view that has no parent is kept.
                        mAdView = null;
                    }
                }
            });
        }
    }

    /**
     * 显示广告
     */
    public boolean show(final Activity activity) {
        TLog.d("ToSdk", TAG, "show");
        // Returns false without rendering when there is no activity or no wrapper.
        if (activity == null || this.mNativeAdWrap == null) {
            return false;
        }

        if (ThreadUtils.isMainThread()) {
            showNativeAd(activity);
        } else {
            // Off the main thread rendering is queued on the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity);
                }
            });
        }

        // True means rendering was started or queued; the rendered view arrives later through
        // onViewRender.
        return true;
    }
}
