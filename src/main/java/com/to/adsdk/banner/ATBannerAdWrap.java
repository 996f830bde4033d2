/*
 * Wraps an AnyThink banner view. Each event method reports the event through AnythinkAdLoader
 * under ad type "12", then notifies the public ToBannerAdListener and then the base class's
 * internal event listener. Validity comes from the view's ad status instead of the age limit. The
 * auto-refresh methods give the request a new trace id, so each refresh is reported as a request
 * of its own.
 */
package com.to.adsdk.banner;

import android.content.Context;
import android.os.Handler;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.TLog;

public class ATBannerAdWrap extends BannerAdWrapBase<ATBannerView> {
    public ATBannerAdWrap(Context context, ATBannerView view, AdRequest request) {
        super(context, view, request);
    }

    public void onAtClicked(ToAdInfo info, ATAdInfo atAdInfo) {
        reportEvent("9000000042", atAdInfo);
        if (bannerListener != null) {
            bannerListener.onBannerClicked(info);
        }
        notifyClicked(info);
    }

    public void onAtClosed(ToAdInfo info, ATAdInfo atAdInfo) {
        reportEvent("9000000043", atAdInfo);
        if (bannerListener != null) {
            bannerListener.onBannerClose(info);
        }
        notifyClosed();
    }

    public void onAtShown(ToAdInfo info, ATAdInfo atAdInfo) {
        reportEvent("9000000041", atAdInfo);
        if (bannerListener != null) {
            bannerListener.onBannerShow(info);
        }
        notifyShown(info);
    }

    @Override
    public boolean isValid() {
        if (view != null) {
            ATAdStatusInfo adStatusInfo = view.checkAdStatus();
            if (adStatusInfo != null) {
                return adStatusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
        // new Handler() binds to the calling thread's Looper, so destroy must run on a thread
        // that has one. The destroy callback fires one second after view.destroy().
        if (bannerListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TLog.i("ToSdk", "ATBannerAdWrap", "onBannerRemoved", getSourceAdId());
                    bannerListener.onBannerDestroy(buildAdInfo(null));
                }
            }, 1000);
        }
    }

    public void onAutoRefreshed(ToAdInfo info, ATAdInfo atAdInfo) {
        if (bannerListener != null) {
            bannerListener.onBannerAutoRefreshed(info);
        }

        // each refresh counts as a new request with its own trace id
        request.setTraceId(AdDotReporter.generateTraceId());
        // Once the new trace id is set, these three events report the refresh as a fresh request;
        // the last is the same action onAtShown reports, and it carries the refreshed ad's info.
        reportEvent("9000000038", null);
        reportEvent("9000000039", null);
        reportEvent("9000000041", atAdInfo);
    }

    public void onAutoRefreshFailed(AdError adError, ToAdInfo info) {
        if (bannerListener != null) {
            bannerListener.onBannerAutoRefreshFail(new ToAdError(adError), info);
        }

        // report the failed refresh under a fresh trace id, then restore the current one
        String traceId = request.getTraceId();
        request.setTraceId(AdDotReporter.generateTraceId());
        reportEvent("9000000038", null);
        AnythinkAdLoader.getInstance().reportLoadError("12", request, adError);
        // Restoring the saved id keeps later click and show events from the banner still on screen
        // under its own trace id.
        request.setTraceId(traceId);
    }

    /**
     * Every event in this class goes through here, so each report uses ad type "12" and the
     * request's current trace id.
     */
    public void reportEvent(String adAction, ATAdInfo atAdInfo) {
        AnythinkAdLoader.getInstance().reportAdEvent(adAction, "12", request, atAdInfo);
    }

    /**
     * Only destroy calls this, and it passes null because no AnyThink info is available at that
     * point.
     */
    private ToAdInfo buildAdInfo(ATAdInfo atAdInfo) {
        return AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), atAdInfo);
    }
}
