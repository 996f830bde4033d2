/*
 * Shows one Pangle TTSplashAd. show attaches an interaction listener that logs, reports show and
 * click to TtAdLoader with type "10", and forwards show, click, skip and time-over to an
 * AdEventListener2. Both skip and time-over become onAdDismissed. Each callback builds a fresh
 * ToAdInfo from the base class's trace id, source ad id and scene. The splash view then replaces
 * every child of the given container.
 */
package com.to.adsdk.adwrap.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.TtAdLoader;
import com.to.base.common.TLog;

/**
 * 穿山甲的Splash广告Wrap
 */
public class TtSplashAdWrap extends SplashAdWrap {

    private TTSplashAd splashAd;
    private AdEventListener2 listener;

    public TtSplashAdWrap(AdRequest request, TTSplashAd splashAd, AdEventListener2 listener) {
        super(request);
        this.splashAd = splashAd;
        this.listener = listener;
    }

    private ToAdInfo buildAdInfo() {
        // Called per event, so each callback gets a new ToAdInfo rather than a shared one.
        return TtAdLoader.createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // A null or finishing activity returns silently, with no error callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With no ad object, the listener receives a TYPE_CUSTOM error instead of a show.
        if (!isValid()) {
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
            return;
        }
        // The listener is set before the view is added, so events raised once the view is attached
        // reach it.
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TLog.i("ToSdk", "TTSplashAdWrap", "onAdClicked");
                TtAdLoader.getInstance().reportAction("9000000042", "10", request);
                if (listener != null) {
                    listener.onAdClicked(buildAdInfo());
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                TLog.i("ToSdk", "TTSplashAdWrap", "onAdShow");
                TtAdLoader.getInstance().reportAction("9000000041", "10", request);
                if (listener != null) {
                    listener.onAdShown(buildAdInfo());
                }
            }

            @Override
            public void onAdSkip() {
                TLog.i("ToSdk", "TTSplashAdWrap", "onAdSkip");
                if (listener != null) {
                    // Skipping and running out of time both end as a dismissal, so the caller
                    // handles one exit path.
                    listener.onAdDismissed(buildAdInfo());
                }
            }

            @Override
            public void onAdTimeOver() {
                TLog.i("ToSdk", "TTSplashAdWrap", "onAdTimeOver");
                if (listener != null) {
                    listener.onAdDismissed(buildAdInfo());
                }
            }
        });
        // Clearing first leaves the splash view as the container's only child.
        viewGroup.removeAllViews();
        viewGroup.addView(splashAd.getSplashView());
    }
}
