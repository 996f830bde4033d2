/*
 * Loads and shows a KsSplashScreenAd splash for one AdRequest and numeric position id. loadAd asks
 * KsAdSDK's load manager for the ad, stores it when it arrives and tells the AdEventListener2.
 * show() then obtains the ad's Fragment and places it into the container through the host's
 * FragmentManager. Load failures advance the request to its next item and restart through
 * AdManager.showSplashAd, raising onAdError only when no item remains. Requests, loading time,
 * errors, shows and clicks are reported through KsAdLoader.
 */
package com.to.adsdk.adwrap.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.KsAdLoader;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;

/**
 * 快手的Splash广告Wrap
 */
public class KsSplashAdWrap extends SplashAdWrap {

    /**
     * Kept from construction so that a failed load can restart the splash chain on the same
     * activity, since loadAd takes only a container.
     */
    private Activity activity;
    /**
     * Null until onSplashScreenAdLoad stores the loaded ad. Both isValid and show depend on it.
     */
    private KsSplashScreenAd splashScreenAd;
    private AdEventListener2 listener;
    private long positionId;
    /**
     * Latch that turns repeated onAdShowStart calls into a single show report and a single
     * onAdShown. It is never reset.
     */
    private boolean adShowStarted;

    public KsSplashAdWrap(Activity ctx, AdRequest request, long positionId, AdEventListener2 listener) {
        super(request);
        activity = ctx;
        this.listener = listener;
        this.positionId = positionId;
    }

    private ToAdInfo buildAdInfo() {
        return KsAdLoader.getInstance().createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public boolean isValid() {
        // Requires both a loaded ad and isAdEnable, so calling show() before the load callback
        // fails with "-9992".
        return splashScreenAd != null && splashScreenAd.isAdEnable();
    }

    public void loadAd(ViewGroup viewGroup) {
        // The scene is keyed only by the position id given to the constructor, not by
        // getSourceAdId.
        KsScene scene = new KsScene.Builder(positionId).build();
        // When the load manager is null, the failure is only logged. No load callback follows, yet
        // onAdRequest below is still sent.
        if (KsAdSDK.getLoadManager() != null) {
            long startTime = System.currentTimeMillis();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    TLog.e("ToSdk", "KSSplashAdWrap", "loadSplashAd onError", code, msg, getSourceAdId());
                    KsAdLoader.getInstance().reportError("10", request, code);
                    if (request.moveToNextItem()) {
                        AdManager.getInstance().showSplashAd(activity, request, viewGroup, listener);
                    } else {
                        if (listener != null) {
                            listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
                        }
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                    TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onSplashScreenAdLoad");
                    // startTime is taken in loadAd just before the request, so this measures only
                    // the load round trip.
                    long inTime = System.currentTimeMillis() - startTime;
                    KsAdLoader.getInstance().reportLoadingTime("10", request, inTime);
                    KsSplashAdWrap.this.splashScreenAd = splashScreenAd;
                    if (listener != null) {
                        listener.onAdLoaded(KsSplashAdWrap.this, buildAdInfo());
                    }
                }
            });
            // The request dot is sent after loadSplashScreenAd is issued, and only when a load
            // manager existed.
            KsAdLoader.getInstance().reportAction("9000000038", "10", request);
        } else {
            TLog.e("ToSdk", "KSSplashAdWrap", "KsAdSDK.getLoadManager() is null");
        }
        if (listener != null) {
            listener.onAdRequest(buildAdInfo());
        }
        TLog.i("ToSdk", "KSSplashAdWrap", "开始加载 开屏广告", positionId);
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (!isValid()) {
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
            return;
        }
        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ToastUtils.show("广告点击");
                TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onAdClicked");
                KsAdLoader.getInstance().reportAction("9000000042", "10", request);
                if (listener != null) {
                    listener.onAdClicked(buildAdInfo());
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onAdShowError", code, extra);
                if (listener != null) {
                    // A show error only notifies the listener. It is neither reported nor moved on
                    // to the next item.
                    listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), extra), buildAdInfo());
                }
            }

            @Override
            public void onAdShowStart() {
                if (adShowStarted) return;
                adShowStarted = true;
                TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onAdShowStart");
                KsAdLoader.getInstance().reportAction("9000000041", "10", request);
                if (listener != null) {
                    listener.onAdShown(buildAdInfo());
                }
            }

            @Override
            public void onAdShowEnd() {
                TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onAdShowEnd");
                if (listener != null) {
                    // The normal end and a skip both arrive as onAdDismissed, so the listener
                    // cannot tell them apart.
                    listener.onAdDismissed(buildAdInfo());
                }
            }

            @Override
            public void onSkippedAd() {
                TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd onSkippedAd");
                if (listener != null) {
                    listener.onAdDismissed(buildAdInfo());
                }
            }
        };
        // The fragment replaces whatever sits in the container, looked up by viewGroup's id.
        // viewGroup therefore needs a valid id inside the activity's layout.
        Fragment fragment = splashScreenAd.getFragment(interactionListener);
        if (activity instanceof FragmentActivity) {
            TLog.i("ToSdk", "KSSplashAdWrap", "loadSplashAd replace fragment");
            FragmentTransaction stateLoss = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(viewGroup.getId(), fragment);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, but the change may then be lost on restore.
            stateLoss.commitAllowingStateLoss();
        } else {
            // A host that is not a FragmentActivity cannot show the ad. Only an error is logged,
            // and the listener is not notified.
            TLog.e("ToSdk", "KSSplashAdWrap", "loadSplashAd activity is not extend FragmentActivity");
        }
    }
}
