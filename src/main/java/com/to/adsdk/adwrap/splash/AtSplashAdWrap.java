/*
 * Creates, loads and shows an ATSplashAd splash for one AdRequest, relaying its callbacks to an
 * AdEventListener2. The constructor reads an optional fetch timeout from JSON settings and builds
 * the ad with its listener. load() starts the fetch, and show() renders the ad into the given
 * container once it is ready. A failed load, or a load that leaves the ad not ready, advances the
 * request to its next item and calls AdManager.showSplashAd again. One request can therefore spawn
 * a chain of wraps, and onAdError is sent only when the items run out. Loading time, load errors
 * and events are reported through AnythinkAdLoader.
 */
package com.to.adsdk.adwrap.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.advertiser.ToAdInfoCaptor;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.TLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopOn的Splash广告Wrap
 */
public class AtSplashAdWrap extends SplashAdWrap {

    private ATSplashAd splashAd;
    private ViewGroup container;
    private AdEventListener2 listener;

    public AtSplashAdWrap(Activity ctx, AdRequest request, ViewGroup viewGroup, AdEventListener2 listener) {
        super(request);
        // The settings JSON travels in the request's item image URL field. For
        // "{\"fetchAdTimeout\":3000}" the timeout becomes 3000. An empty string, malformed JSON or
        // a missing key (via optInt) leaves it at 0, which is still passed to ATSplashAd.
        String settingStr = request.getItemImageUrl();
        int fetchAdTimeout = 0;
        JSONObject settingJo = null;
        if (!TextUtils.isEmpty(settingStr)) {
            try {
                settingJo = new JSONObject(settingStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (settingJo != null) {
            fetchAdTimeout = settingJo.optInt("fetchAdTimeout");
        }
        TLog.i("ToSdk", "ATSplashAdWrap", "fetchAdTimeout", fetchAdTimeout);
        this.listener = listener;
        // Captured at construction, so the reported loading time also includes any delay before
        // load() is called.
        long startTime = System.currentTimeMillis();
        splashAd = new ATSplashAd(ctx, getSourceAdId(), null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                TLog.i("ToSdk", "ATSplashAdWrap", "onAdLoaded");
                long inTime = System.currentTimeMillis() - startTime;
                AnythinkAdLoader.getInstance().reportLoadingTime("10", request, inTime);
                // A load callback counts as success only when isAdReady also holds. Otherwise it
                // is handled like a failure: the request moves to its next item, or onAdError is
                // raised with "-9992".
                if (isValid()) {
                    if (listener != null) {
                        listener.onAdLoaded(AtSplashAdWrap.this, buildAdInfo(null));
                    }
                } else {
                    // When moveToNextItem reports another item, a new splash attempt starts
                    // through AdManager with the same request, container and listener, and this
                    // failure is not passed to the listener.
                    if (request.moveToNextItem()) {
                        AdManager.getInstance().showSplashAd(ctx, request, viewGroup, listener);
                    } else {
                        if (listener != null) {
                            listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"), buildAdInfo(null));
                        }
                    }
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                TLog.i("ToSdk", "ATSplashAdWrap", "onNoAdError", adError);
                AnythinkAdLoader.getInstance().reportLoadError("10", request, adError);
                if (request.moveToNextItem()) {
                    AdManager.getInstance().showSplashAd(ctx, request, viewGroup, listener);
                } else {
                    // Once the items run out, a null adError leads to no error callback at all.
                    if (listener != null && adError != null) {
                        listener.onAdError(new ToAdError(adError), buildAdInfo(null));
                    }
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // Built once and shared by the listener and the advertiser captor. The captor also
                // receives the container that show() stored.
                ToAdInfo toAdInfo = buildAdInfo(atAdInfo);
                TLog.i("ToSdk", "ATSplashAdWrap", "onAdShow");
                if (listener != null) {
                    listener.onAdShown(toAdInfo);
                }
                AnythinkAdLoader.getInstance().reportAdEvent("9000000041", "10", request, atAdInfo);
                ToAdInfoCaptor.takeSplashAdvertiserInfo(getSceneId(), toAdInfo, container);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                TLog.i("ToSdk", "ATSplashAdWrap", "onAdClick");
                if (listener != null) {
                    listener.onAdClicked(buildAdInfo(atAdInfo));
                }
                AnythinkAdLoader.getInstance().reportAdEvent("9000000042", "10", request, atAdInfo);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                TLog.i("ToSdk", "ATSplashAdWrap", "onAdDismiss");
                if (listener != null) {
                    listener.onAdDismissed(buildAdInfo(atAdInfo));
                }
            }
        }, fetchAdTimeout);
    }

    @Override
    public boolean isValid() {
        return splashAd.isAdReady();
    }

    /**
     * Used where no ATAdInfo is at hand, namely in show() when the ad is not ready, and equivalent
     * to buildAdInfo(null).
     */
    private ToAdInfo buildAdInfo() {
        return AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), null);
    }

    private ToAdInfo buildAdInfo(ATAdInfo atAdInfo) {
        return AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), atAdInfo);
    }

    public void load() {
        // Width and height are passed to the SDK only when positive. A zero or negative size is
        // left out of the local extras.
        Map<String, Object> localExtra = new HashMap<>();
        if (request.getWidth() > 0) {
            localExtra.put("key_width", request.getWidth());
        }
        if (request.getHeight() > 0) {
            localExtra.put("key_height", request.getHeight());
        }
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
        // The request dot is sent right after loadAd is issued, before any load callback arrives.
        AnythinkAdLoader.getInstance().reportAdEvent("9000000038", "10", request, null);
    }

    @Override
    public void show(Activity ctx, ViewGroup viewGroup) {
        // A missing or finishing activity is ignored silently, without onAdError.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        if (isValid()) {
            // The container is stored before showing so that onAdShow can hand it to
            // ToAdInfoCaptor.
            container = viewGroup;
            splashAd.show(ctx, viewGroup);
        } else {
            if (listener != null) {
                listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"), buildAdInfo());
            }
        }
    }
}
