/*
 * Wraps a SplashAD splash for one AdRequest. The constructor builds the ad with a
 * SplashADListener, load() fetches it without displaying and announces the request, and show()
 * later displays the fetched ad in a container. Callbacks become AdEventListener2 calls with a
 * ToAdInfo built from the request. Show, click, request, loading time and load errors are reported
 * through GdtAdLoader. On a failed fetch the request moves to its next item and
 * AdManager.showSplashAd starts another attempt, and onAdError is raised only when no item
 * remains.
 */
package com.to.adsdk.adwrap.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.TLog;

public class GdtSplashAdWrap extends SplashAdWrap {

    private SplashAD splashAd;
    private AdEventListener2 listener;

    public GdtSplashAdWrap(Activity ctx, AdRequest request, ViewGroup viewGroup, AdEventListener2 listener) {
        super(request);
        this.listener = listener;
        // The loading-time measurement starts at construction, not in load().
        long startTime = System.currentTimeMillis();
        splashAd = new SplashAD(ctx, getSourceAdId(), new SplashADListener() {

            @Override
            public void onADDismissed() {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADDismissed");
                if (listener != null) {
                    listener.onAdDismissed(buildAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                GdtAdLoader.getInstance().reportLoadError("10", request, adError);
                if (request.moveToNextItem()) {
                    AdManager.getInstance().showSplashAd(ctx, request, viewGroup, listener);
                } else {
                    if (listener != null && adError != null) {
                        // The SDK's own code and message are kept and typed TYPE_SOURCE, unlike
                        // the custom "-9992" used when showing an ad that is not ready.
                        listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), buildAdInfo());
                    }
                }
            }

            @Override
            public void onADPresent() {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADPresent");
                if (listener != null) {
                    listener.onAdShown(buildAdInfo());
                }
                GdtAdLoader.getInstance().reportAdEvent("9000000041", "10", request);
            }

            @Override
            public void onADClicked() {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADClicked");
                if (listener != null) {
                    listener.onAdClicked(buildAdInfo());
                }
                GdtAdLoader.getInstance().reportAdEvent("9000000042", "10", request);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADTick", millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // expireTimestamp is only logged. The listener hears of the load before the
                // loading time is reported.
                TLog.d("ToSdk", "GDTSplashAdWrap", "onADLoaded", expireTimestamp);
                if (listener != null) {
                    listener.onAdLoaded(GdtSplashAdWrap.this, buildAdInfo());
                }
                long inTime = System.currentTimeMillis() - startTime;
                GdtAdLoader.getInstance().reportLoadingTime("10", request, inTime);
            }
        });
    }

    private ToAdInfo buildAdInfo() {
        return GdtAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    /**
     * Checks only that the SplashAD object exists, which the constructor ensures, so the result
     * does not reflect whether a fetch has finished.
     */
    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    public void load() {
        TLog.i("ToSdk", "GDTSplashAdWrap", "开始加载 开屏广告", getUseScene(), getSourceAdId());
        // fetchAdOnly loads without displaying. Display happens later in show() through showAd.
        splashAd.fetchAdOnly();
        if (listener != null) {
            // onAdRequest is sent after the fetch has been started, and the request dot follows.
            listener.onAdRequest(buildAdInfo());
        }
        GdtAdLoader.getInstance().reportAdEvent("9000000038", "10", request);
    }

    @Override
    public void show(Activity ctx, ViewGroup viewGroup) {
        // A missing or finishing activity is ignored without notifying the listener. Otherwise ctx
        // is unused, because showAd needs only the container.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        if (isValid()) {
            splashAd.showAd(viewGroup);
        } else {
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
        }
    }
}
