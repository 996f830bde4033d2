/*
 * Sends ad load and show calls to a loader for one ad platform, chosen from the request's current
 * config entry. createLoader maps the entry's platform type to that platform's loader singleton.
 * When no loader matches, or the loader class cannot be linked, it moves the request to its next
 * config entry and tries again, reporting an event once the entries run out. Each public method
 * then either hands the request to the chosen loader or, with no loader, gives the listener an
 * error and a small ToAdInfo. Showing a splash ad also wraps the caller's listener and makes the
 * container visible before the loader starts.
 */
package com.to.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.to.ad.ToAdConfigInfo;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.AdLoader;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.adwrap.splash.SplashAdWrap;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;
import com.to.tosdk.ToSdkAdDot;

public class AdManager {

    /**
     * The JVM creates this nested class, and with it the single AdManager, only on the first
     * getInstance call, and class initialisation keeps concurrent first calls from making a second
     * instance.
     */
    static final class InstanceHolder {
        static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each fallback pass uses up one queued entry through moveToNextItem, which also replaces the
     * request's current item, so the loader returned and the request later passed to it name the
     * same platform. Recursion depth is bounded by the queue length. Example: the current entry
     * has an unknown type and the queue holds one TT entry; loader stays null, moveToNextItem
     * makes the TT entry current, and the recursive call returns the TT loader. Returns null for a
     * null request or when every entry fails.
     */
    private AdLoader createLoader(AdRequest request) {
        AdLoader loader = null;
        if (request != null) {
            try {
                // An item type matching no case leaves loader null, including the empty string
                // returned when the request has no current entry.
                switch (request.getItemType()) {
                    case ToAdConfigInfo.AD_PLATFORM_TYPE_AT:
                        loader = AnythinkAdLoader.getInstance();
                        break;
                    case ToAdConfigInfo.AD_PLATFORM_TYPE_TT:
                        loader = TtAdLoader.getInstance();
                        break;
                    case ToAdConfigInfo.AD_PLATFORM_TYPE_GDT:
                        loader = GdtAdLoader.getInstance();
                        break;
                    case ToAdConfigInfo.AD_PLATFORM_TYPE_KS:
                        loader = KsAdLoader.getInstance();
                        break;
                }
            } catch (NoClassDefFoundError ncdf) {
                TLog.e("ToSdk", "AdManager", "getAdLoader", ncdf, "adPlatformType:" + request.getItemType());
            }

            if (loader == null) {
                // fall back to the next configured platform, if any
                if (request.moveToNextItem()) {
                    loader = createLoader(request);
                } else {
                    // Runs in the deepest recursive call only, after the queue is exhausted, so
                    // the event carries the source ad id of the last entry tried.
                    AdManager.reportAction("9000000075", request);
                    TLog.e("ToSdk", "AdManager", "AdSceneId: " + request.getSceneId(), request.getItemSourceAdId(), "没有找到有效配置，请检查对应渠道或配置");
                }
            }
        }

        return loader;
    }

    /**
     * Same guard as the other load methods: with no loader, the listener gets a custom-type error
     * and an info holding only trace id and use scene. With a null listener the caller hears
     * nothing of the failure.
     */
    public void loadNativeAd(Context context, AdRequest request, AdLoadListener listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }
        loader.loadNativeAd(context, request, listener);
    }

    public void loadRewardVideoAd(Context context, AdRequest request, AdLoadListener listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }
        loader.loadRewardVideoAd(context, request, listener);
    }

    /**
     * Static so that other classes can log events without the manager; a null request gives an
     * event with only the action set.
     */
    public static void reportAction(String action, AdRequest request) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder().adAction(action);
        if (request != null) {
            builder.adTraceId(request.getTraceId())
                    .adSourceAdId(request.getItemSourceAdId())
                    .adSceneId(request.getSceneId())
                    .adUseScene(request.getUseScene());
        }
        AdDotReporter.report(builder.build());
    }

    /**
     * Builds the small info object passed with config failures; only trace id and use scene are
     * filled, and a null request leaves both unset.
     */
    public static ToAdInfo buildAdInfo(AdRequest request) {
        ToAdInfo.Builder builder = new ToAdInfo.Builder();
        if (request != null) {
            builder.adTraceId(request.getTraceId())
                    .adScene(request.getUseScene());
        }
        return builder.build();
    }

    public void loadBannerAd(Context context, AdRequest request, AdLoadListener listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }
        loader.loadBannerAd(context, request, listener);
    }

    public void showSplashAd(Activity activity, AdRequest request, ViewGroup container, AdEventListener2 listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }

        // A new proxy is made for each call, so the once-only dismiss flag applies to this show
        // attempt alone; every other callback is passed on unchanged.
        AdEventListener2 proxyListener = new AdEventListener2() {

            private boolean dismissNotified;

            @Override
            public void onAdRequest(ToAdInfo toAdInfo) {
                if (listener != null) {
                    listener.onAdRequest(toAdInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap splashAdWrap, ToAdInfo info) {
                if (listener != null) {
                    listener.onAdLoaded(splashAdWrap, info);
                }
            }

            @Override
            public void onAdShown(ToAdInfo toAdInfo) {
                if (listener != null) {
                    listener.onAdShown(toAdInfo);
                }
            }

            @Override
            public void onAdDismissed(ToAdInfo toAdInfo) {
                // Drops repeated dismiss callbacks from the loader, so the caller receives
                // onAdDismissed at most once.
                if (dismissNotified) {
                    return;
                }
                dismissNotified = true;
                if (listener != null) {
                    listener.onAdDismissed(toAdInfo);
                }
            }

            @Override
            public void onAdClicked(ToAdInfo toAdInfo) {
                if (listener != null) {
                    listener.onAdClicked(toAdInfo);
                }
            }

            @Override
            public void onAdError(ToAdError error, ToAdInfo toAdInfo) {
                if (listener != null) {
                    listener.onAdError(error, toAdInfo);
                }
            }
        };

        // Off the main thread the change is only posted, so showSplashAd may start before the
        // container is visible. With a null activity it is never made visible.
        if (container.getVisibility() != View.VISIBLE) {
            if (ThreadUtils.isMainThread()) {
                container.setVisibility(View.VISIBLE);
            } else {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        // The loader gets the proxy, not the caller's listener.
        loader.showSplashAd(activity, request, container, proxyListener);

    }

    public void loadInterstitialAd(Context context, AdRequest request, AdLoadListener listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }
        loader.loadInterstitialAd(context, request, listener);
    }

    /**
     * Takes an AdErrorListener rather than an AdLoadListener; the no-loader guard is otherwise the
     * same.
     */
    public void loadDrawVideoAd(Context context, AdRequest request, AdErrorListener listener) {
        AdLoader loader = createLoader(request);
        if (loader == null) {
            if (listener != null) {
                ToAdError error = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998), "no or wrong ad config");
                listener.onAdError(error, buildAdInfo(request));
            }
            return;
        }
        loader.loadDrawVideoAd(context, request, listener);
    }
}
