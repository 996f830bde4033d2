/*
 * Sits between app code and the ad SDK's AdManager singleton. Each load or preload method turns a
 * ToAdParam into an AdRequest tagged with a type code and passes it to AdManager. The platform ad
 * objects that come back are wrapped in the To* ad classes and handed to the caller's listener,
 * and preload methods pass a null listener with the request's preload flag set. Reward video loads
 * can be redirected to interstitial loads when AdConfigManager's hook config or AdConfigHelper's
 * parent list says so, and reward and interstitial loads return placeholder ads when ads are
 * skipped. The exit splash switch must be fetched through refreshAdSwitch before showExitSplashAd
 * will open anything.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.to.ad.ToAdConfigInfo;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdParam;
import com.to.ad.banner.ToBannerAd;
import com.to.ad.banner.ToBannerAdListener;
import com.to.ad.drawvideo.ToDrawVideoAdListener;
import com.to.ad.hook.ToHookRewardVideoByInterstitialListener;
import com.to.ad.interstitial.ToInterstitialAd;
import com.to.ad.interstitial.ToInterstitialListener;
import com.to.ad.nativead.ToNativeAd;
import com.to.ad.nativead.ToNativeAdListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.ad.splash.ToExitSplashAdActivity;
import com.to.ad.splash.ToExitSplashCallback;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.loader.AdInfoFactory;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.banner.BannerAdWrapBase;
import com.to.adsdk.drawad.DrawAdRenderCallback;
import com.to.adsdk.drawad.DrawAdWrapBase;
import com.to.adsdk.interstitial.platform.BaseInterstitialWrap;
import com.to.adsdk.interstitial.platform.PassthroughInterstitialWrap;
import com.to.adsdk.nativead.BaseNativeAdWrap;
import com.to.adsdk.adwrap.reward.BaseRewardVideo;
import com.to.adsdk.adwrap.reward.DirectRewardVideo;
import com.to.base.common.MachineUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.AdConfigEntry;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AdConfigManager;
import app.config.HookConfig;
import sdk.runtime.AdConfigHelper;

/**
 * Keeps only one piece of state between calls, the exit splash switch; every load builds a fresh
 * AdRequest and a fresh anonymous listener.
 */
public class AdManagerImpl {

    /**
     * Starts false, so showExitSplashAd only calls onExit until a fetch has succeeded with status
     * 1.
     */
    private boolean exitSplashEnabled = false;

    public AdManagerImpl() {
    }

    /**
     * Re-fetches the switch asynchronously; only showExitSplashAd calls made after the callback
     * has run see the new value.
     */
    public void refreshAdSwitch() {
        fetchAdSwitchStatus();
    }

    private void fetchAdSwitchStatus() {
        SdkApi.fetchExitAdConfig(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // optInt yields 0 when status is missing or not convertible to a number, so
                    // only a 1 turns the switch on, e.g. {"status":1} gives true and {} gives
                    // false.
                    exitSplashEnabled = json.optInt("status") == 1;
                } catch (JSONException e) {
                    // A body that isn't valid JSON is printed and leaves the switch at its
                    // previous value.
                    e.printStackTrace();
                }
            }

            // Failures also leave exitSplashEnabled as it was, so a failed refresh does not turn
            // an enabled switch off.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Either hands the callback to the exit splash activity or calls its onExit at once; a null
     * callback is tolerated on the immediate-exit branches.
     */
    public void showExitSplashAd(Activity activity, ToExitSplashCallback toExitSplashCallback) {
        if (!exitSplashEnabled) {
            TLog.d("ToSdk", "ToAdManagerImpl", "退出应该闪屏广告开关为关!");

            if (toExitSplashCallback != null) {
                toExitSplashCallback.onExit();
            }
        } else {
            // Starting the activity needs an Activity that MachineUtils accepts; otherwise this
            // falls back to the same immediate onExit as when the switch is off.
            if (MachineUtils.isActivityValid(activity)) {
                ToExitSplashAdActivity.startSelf(activity, toExitSplashCallback);
            } else {
                TLog.d("ToSdk", "ToAdManagerImpl", "退出应该闪屏广告开关为关!");

                if (toExitSplashCallback != null) {
                    toExitSplashCallback.onExit();
                }
            }
        }
    }

    /**
     * No listener is passed, so a loaded banner is never wrapped into a ToBannerAd here.
     */
    public void preloadBannerAd(Context context, ToAdParam toAdParam) {
        loadBannerAdInternal(context, toAdParam, true, null);
    }

    public void loadBannerAd(Context context, final ToAdParam toAdParam, final ToBannerAdListener toBannerAdListener) {
        loadBannerAdInternal(context, toAdParam, false, toBannerAdListener);
    }

    /**
     * Builds a type "12" request with scene, use scene, preload flag and the caller's accepted
     * view size; a null param returns with no callback, so a listener passed with it never hears
     * back.
     */
    public void loadBannerAdInternal(Context context, final ToAdParam toAdParam, boolean isPreload, final ToBannerAdListener toBannerAdListener) {
        if (toAdParam == null) {
            return;
        }
        final String adSceneId = toAdParam.getAdSceneId();
        final AdRequest request = new AdRequest.Builder("12")
                .setSceneId(adSceneId)
                .setUseScene(toAdParam.getAdUseScene())
                .setPreload(isPreload)
                .setWidth(toAdParam.getAcceptedViewWidth())
                .setHeight(toAdParam.getAcceptedViewHeight())
                .build();
        // onAdRequest is ignored for banners, while reward and interstitial loads forward it.
        AdManager.getInstance().loadBannerAd(context, request, new AdLoadListener<BannerAdWrapBase>() {
            @Override
            public void onAdError(ToAdError toAdError, ToAdInfo toAdInfo) {
                if (toBannerAdListener != null) {
                    toBannerAdListener.onBannerFailed(toAdError, toAdInfo);
                }
            }

            @Override
            public void onAdRequest(ToAdInfo toAdInfo) {

            }

            @Override
            public void onAdLoaded(BannerAdWrapBase bannerAdWrap, ToAdInfo toAdInfo, boolean isCache) {
                if (toBannerAdListener != null) {
                    // ToBannerAd receives the same request object used for this load, together
                    // with the platform wrapper and the caller's listener.
                    ToBannerAd toBannerAd = new ToBannerAd(request, bannerAdWrap, toBannerAdListener);
                    toBannerAdListener.onBannerLoaded(toBannerAd, toAdInfo, isCache);
                }
            }
        });
    }

    /**
     * Logs, then preloads with a null listener; a null toAdParam stops here before any request is
     * built.
     */
    public void preloadRewardVideoAd(Context context, ToAdParam toAdParam) {
        TLog.d("ToSdk", "ToAdManagerImpl", "preloadRewardVideoAd");
        if (toAdParam == null) {
            return;
        }
        loadRewardVideoAdInternal(context, toAdParam, true, null);
    }

    /**
     * A null toAdParam is passed on and returns silently inside loadRewardVideoAdInternal, with no
     * failure callback.
     */
    public void loadRewardVideoAd(Context context, final ToAdParam toAdParam, final ToRewardVideoListener rewardVideoListener) {
        TLog.d("ToSdk", "ToAdManagerImpl", "loadRewardVideoAd");
        loadRewardVideoAdInternal(context, toAdParam, false, rewardVideoListener);
    }

    /**
     * Preloads a native ad through loadNativeAdInternal with the preload flag set and no listener.
     */
    public void preloadNativeAd(Context context, ToAdParam toAdParam) {
        loadNativeAdInternal(context, toAdParam, true, null);
    }

    /**
     * Picks one of four paths in fixed order, first match wins: skip-ad placeholder, hook scene ID
     * from HookConfig, parent-list redirect to an interstitial, then a plain reward load. For
     * example, with ads not skipped, no hook scene ID and hasParentList true for the scene, the
     * reward listener is served by an interstitial load of the same scene.
     */
    private void loadRewardVideoAdInternal(Context context, ToAdParam toAdParam, boolean isPreload, final ToRewardVideoListener rewardVideoListener) {
        if (toAdParam == null) {
            return;
        }
        String adSceneId = toAdParam.getAdSceneId();
        final String adUseScene = toAdParam.getAdUseScene();
        // Type "14" is used only by the plain reward load and by the placeholder's trace ID; both
        // hook paths send type "13" interstitial requests instead.
        AdRequest request = new AdRequest.Builder("14")
                .setSceneId(adSceneId)
                .setPreload(isPreload)
                .setUseScene(adUseScene)
                .build();

        // Ads are skipped: hand back a placeholder ad right away
        if (AdConfigManager.isSkipAd()) {
            TLog.d("ToSdk", "ToAdManagerImpl", "loadRewardVideoAdInternal", "skipAd");
            // With a null listener, as on preload, no placeholder is built and the method still
            // returns, so no load starts; the placeholder's ToAdInfo reuses this request's trace
            // ID and reports isCache false.
            if (rewardVideoListener != null) {
                ToAdInfo toAdInfo = AdInfoFactory.createEmptySourceAdInfo(request.getTraceId(), adUseScene);
                ToRewardVideoAd2 ad = new ToRewardVideoAd2(new DirectRewardVideo(request), rewardVideoListener);
                rewardVideoListener.onRewardedVideoAdLoaded(ad, toAdInfo, false);
            }
            return;
        }

        // Check if hook scene ID exists
        HookConfig hookConfig = AdConfigManager.getHookConfig();
        // A null HookConfig or an empty hook scene ID for this scene falls through to the
        // parent-list check.
        if (hookConfig != null) {
            String hookSceneId = hookConfig.getHookSceneId(adSceneId);
            if (!TextUtils.isEmpty(hookSceneId)) {
                // The hook request is an interstitial-type request built from the hook scene ID.
                AdRequest hookRequest = new AdRequest.Builder("13")
                        .setSceneId(hookSceneId)
                        .setPreload(isPreload)
                        .setUseScene(adUseScene)
                        .build();
                // After build the scene ID is overwritten with the caller's adSceneId, so the hook
                // scene ID only reaches the builder.
                hookRequest.setSceneId(adSceneId);
                // Goes straight to requestInterstitialAd, skipping loadInterstitialAdInternal,
                // since the skip-ad check has already been passed above.
                loadRewardVideoWithHookCount(context, hookRequest, rewardVideoListener);
                return;
            }
        }

        // Check if the ad should be hooked
        boolean hasParentList = AdConfigHelper.getInstance().hasParentList(adSceneId);
        // Scenes with a parent list are sent to an interstitial load built from the original
        // ToAdParam, so the request uses the same scene ID and no hook ID.
        if (hasParentList) {
            loadHookedRewardVideoAd(context, toAdParam, isPreload, rewardVideoListener);
            return;
        }

        // Plain path: every SDK callback is forwarded to the reward listener when one was given,
        // and a loaded platform video is wrapped in ToRewardVideoAd2 before delivery.
        AdManager.getInstance().loadRewardVideoAd(context, request, new AdLoadListener<BaseRewardVideo>() {
            @Override
            public void onAdError(ToAdError toAdError, ToAdInfo toAdInfo) {
                TLog.d("ToSdk", "ToAdManagerImpl", "onError", toAdError);
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdFailed(toAdError, toAdInfo);
                }
            }

            @Override
            public void onAdRequest(ToAdInfo toAdInfo) {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardedVideoAdRequest(toAdInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseRewardVideo platformRewardedVideo, ToAdInfo toAdInfo, boolean isCache) {
                TLog.d("ToSdk", "ToAdManagerImpl", "onRewardVideoAdLoad", isCache);
                if (rewardVideoListener != null) {
                    ToRewardVideoAd2 toRewardVideoAd = new ToRewardVideoAd2(platformRewardedVideo, rewardVideoListener);
                    rewardVideoListener.onRewardedVideoAdLoaded(toRewardVideoAd, toAdInfo, isCache);
                }
            }
        });
    }

    /**
     * Preloads an interstitial with a null listener; a null toAdParam is rejected here before any
     * request is built.
     */
    public void preloadInterstitialAd(Context context, ToAdParam toAdParam) {
        TLog.d("ToSdk", "ToAdManagerImpl", "preloadRewardVideoAd");
        if (toAdParam == null) {
            return;
        }

        loadInterstitialAdInternal(context, toAdParam, true, null);
    }

    /**
     * Loads an interstitial for display, passing the given listener on through
     * loadInterstitialAdInternal.
     */
    public void loadInterstitialAd(Context context, final ToAdParam toAdParam, final ToInterstitialListener interstitialListener) {
        TLog.d("ToSdk", "ToAdManagerImpl", "loadInterstitialAd");
        loadInterstitialAdInternal(context, toAdParam, false, interstitialListener);
    }

    /**
     * isPreload is passed straight into the request as its preload flag. Preload calls set it to true.
     */
    private void loadInterstitialAdInternal(Context context, ToAdParam toAdParam, boolean isPreload, final ToInterstitialListener interstitialListener) {
        // A null param returns before any request exists, so the listener gets no callback.
        if (toAdParam == null) {
            return;
        }
        final String adUseScene = toAdParam.getAdUseScene();
        final AdRequest request = new AdRequest.Builder("13")
                .setSceneId(toAdParam.getAdSceneId())
                .setPreload(isPreload)
                .setUseScene(adUseScene)
                .build();

        // Ads are skipped: hand back a placeholder ad right away
        if (AdConfigManager.isSkipAd()) {
            TLog.d("ToSdk", "ToAdManagerImpl", "loadInterstitialAd", "skipAd");
            // The placeholder wraps a PassthroughInterstitialWrap around this request and reports
            // isCache false; with a null listener nothing is built and no load starts.
            if (interstitialListener != null) {
                ToAdInfo toAdInfo = AdInfoFactory.createEmptySourceAdInfo(request.getTraceId(), adUseScene);
                ToInterstitialAd ad = new ToInterstitialAd(new PassthroughInterstitialWrap(request), interstitialListener);
                interstitialListener.onInterstitialAdLoaded(ad, toAdInfo, false);
            }
            return;
        }
        // Reached only when ads are not skipped.
        requestInterstitialAd(context, request, interstitialListener);
    }

    /**
     * Common SDK call for every interstitial-type load: direct interstitials, parent-list
     * redirects and hook-scene reward loads all end here and differ only in the listener passed
     * in.
     */
    private void requestInterstitialAd(Context context, AdRequest request, final ToInterstitialListener interstitialListener) {
        AdManager.getInstance().loadInterstitialAd(context, request, new AdLoadListener<BaseInterstitialWrap>() {
            @Override
            public void onAdError(ToAdError toAdError, ToAdInfo toAdInfo) {
                TLog.d("ToSdk", "ToAdManagerImpl", "onError", toAdError);
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdFailed(toAdError, toAdInfo);
                }
            }

            @Override
            public void onAdRequest(ToAdInfo toAdInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdRequest(toAdInfo);
                }
            }

            @Override
            public void onAdLoaded(BaseInterstitialWrap baseInterstitialWrap, ToAdInfo toAdInfo, boolean isCache) {
                TLog.d("ToSdk", "ToAdManagerImpl", "onInterstitialAdLoaded", isCache);
                if (interstitialListener != null) {
                    // The listener passed in, which may be a
                    // ToHookRewardVideoByInterstitialListener, is both given to the
                    // ToInterstitialAd and told of the load.
                    ToInterstitialAd toInterstitialAd = new ToInterstitialAd(baseInterstitialWrap, interstitialListener);
                    interstitialListener.onInterstitialAdLoaded(toInterstitialAd, toAdInfo, isCache);
                }
            }
        });
    }

    /**
     * Hook-scene reward loads wrap the reward listener so interstitial callbacks reach it, and
     * every show adds one to a stored counter.
     */
    private void loadRewardVideoWithHookCount(Context context, AdRequest request, final ToRewardVideoListener rewardVideoListener) {
        requestInterstitialAd(context, request, new ToHookRewardVideoByInterstitialListener(rewardVideoListener) {
            @Override
            public void onInterstitialAdShow(ToAdInfo toAdInfo) {
                super.onInterstitialAdShow(toAdInfo);
                // The counter sits in the sp_name_common prefs under
                // sp_key_reward_video_hook_count, reads as 0 when absent and is bumped after the
                // base class has handled the show, e.g. two shows with no stored value leave it at
                // 2.
                SharedPrefs prefs = SharedPrefs.getPrefs("sp_name_common");
                int count = prefs.getInt("sp_key_reward_video_hook_count", 0);
                prefs.putInt("sp_key_reward_video_hook_count", count + 1);
            }
        });
    }

    /**
     * Parent-list redirect: unlike the hook-scene path, no show counter is kept, and the
     * interstitial request is rebuilt from the original scene ID.
     */
    private void loadHookedRewardVideoAd(Context context, ToAdParam toAdParam, boolean isPreload, final ToRewardVideoListener rewardVideoListener) {
        loadInterstitialAdInternal(context, toAdParam, isPreload, new ToHookRewardVideoByInterstitialListener(rewardVideoListener));
    }

    /**
     * Type "15" request with no preload flag and no preload variant; a null param returns with no
     * callback.
     */
    public void loadDrawVideoAd(Context context, final ToAdParam toAdParam, final ToDrawVideoAdListener drawVideoAdListener) {
        if (toAdParam == null) {
            return;
        }
        String adSceneId = toAdParam.getAdSceneId();
        AdRequest request = new AdRequest.Builder("15")
                .setSceneId(adSceneId)
                .setUseScene(toAdParam.getAdUseScene())
                .build();

        AdManager.getInstance().loadDrawVideoAd(context, request, new AdErrorListener() {

            @Override
            public void onAdError(ToAdError toAdError, ToAdInfo toAdInfo) {
                // Draw video errors reach the listener without the ToAdInfo.
                TLog.d("ToSdk", "ToAdManagerImpl", "loadDrawVideoAd", "toAdError", adSceneId);
                if (drawVideoAdListener != null) {
                    drawVideoAdListener.onAdError(toAdError);
                }
            }

            // The SDK hands over the loaded wrapper here rather than through an onAdLoaded
            // callback, and the listener only hears of it once rendering succeeds or fails.
            @Override
            public void attachLoader(DrawAdWrapBase drawAdWrap) {
                TLog.d("ToSdk", "ToAdManagerImpl", "loadDrawVideoAd", "onDrawVideoAdLoad", adSceneId);
                renderDrawVideoAdOnUiThread(context, drawAdWrap, drawVideoAdListener);
            }
        });
    }

    /**
     * On the main thread the view renders synchronously inside the SDK's callback; from any other
     * thread a main-looper Handler posts the render, so it runs later.
     */
    private void renderDrawVideoAdOnUiThread(final Context context, final DrawAdWrapBase drawAdWrap, final ToDrawVideoAdListener listener) {
        boolean isMainThread = ThreadUtils.isMainThread();
        TLog.d("ToSdk", "ToAdManagerImpl", "renderDrawVideoAdViewOnUIThread", isMainThread);
        if (isMainThread) {
            renderDrawVideoAdView(context, drawAdWrap, listener);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    renderDrawVideoAdView(context, drawAdWrap, listener);
                }
            });
        }
    }

    /**
     * Success delivers the ad view, while render failures use the same onAdError as load failures,
     * so the listener cannot tell which stage failed; with a null listener the view is still
     * rendered and all results are dropped.
     */
    private void renderDrawVideoAdView(Context context, DrawAdWrapBase drawAdWrap, final ToDrawVideoAdListener drawVideoAdListener) {
        drawAdWrap.renderView(context, new DrawAdRenderCallback() {

            @Override
            public void onRenderSuccess(View adView) {
                if (drawVideoAdListener != null) {
                    drawVideoAdListener.onViewRender(adView);
                }
            }

            @Override
            public void onRenderFailed(ToAdError toAdError) {
                if (drawVideoAdListener != null) {
                    drawVideoAdListener.onAdError(toAdError);
                }
            }

            @Override
            public void onClicked(View view) {
                if (drawVideoAdListener != null) {
                    drawVideoAdListener.onAdClicked(view);
                }
            }
        });
    }

    /**
     * Loads a native ad for display with the preload flag off.
     */
    public void loadNativeAd(Context context, final ToAdParam param, final ToNativeAdListener nativeAdListener) {
        loadNativeAdInternal(context, param, false, nativeAdListener);
    }

    /**
     * Type "11" request carrying render type, native render object, full-screen background color
     * and accepted size from the param; a null param returns with no callback.
     */
    public void loadNativeAdInternal(Context context, final ToAdParam param, boolean isPreload, final ToNativeAdListener nativeAdListener) {
        if (param == null) {
            return;
        }

        final String adSceneId = param.getAdSceneId();

        AdRequest request = new AdRequest.Builder("11")
                .setSceneId(adSceneId)
                .setUseScene(param.getAdUseScene())
                .setPreload(isPreload)
                .setRenderType(param.getNativeAdRenderType())
                .setNativeRender(param.getToNativeRender())
                .setBgColor(param.getNativeAdFullScreenBgColor())
                .setWidth(param.getAcceptedViewWidth())
                .setHeight(param.getAcceptedViewHeight())
                .build();

        // onAdRequest is ignored; errors reach the listener without ToAdInfo, and a load delivers
        // a ToNativeAd wrapping the platform ad and the listener.
        AdManager.getInstance().loadNativeAd(context, request, new AdLoadListener<BaseNativeAdWrap>() {
            @Override
            public void onAdError(ToAdError toAdError, ToAdInfo toAdInfo) {
                TLog.d("ToSdk", "ToAdManagerImpl", "loadNativeAd", "onError", toAdError.toString(), adSceneId);
                if (nativeAdListener != null) {
                    nativeAdListener.onAdError(toAdError);
                }
            }

            @Override
            public void onAdRequest(ToAdInfo toAdInfo) {

            }

            @Override
            public void onAdLoaded(BaseNativeAdWrap baseNativeAdWrap, ToAdInfo toAdInfo, boolean isCache) {
                TLog.d("ToSdk", "ToAdManagerImpl", "loadNativeAd", adSceneId);
                if (nativeAdListener != null) {
                    ToNativeAd toNativeAd = new ToNativeAd(baseNativeAdWrap, nativeAdListener);
                    nativeAdListener.onAdLoaded(toNativeAd, toAdInfo, isCache);
                }
            }
        });
    }

    /**
     * These three getters pass the key straight to AdConfigHelper; what an unknown key returns is
     * decided there.
     */
    public String getTopOnAdId(String key) {
        return AdConfigHelper.getInstance().getTopOnAdId(key);
    }

    public String getTtAdId(String key) {
        return AdConfigHelper.getInstance().getTtAdId(key);
    }

    public String getGdtAdId(String key) {
        return AdConfigHelper.getInstance().getGdtAdId(key);
    }

    /**
     * Always returns a new, non-null list: a null lookup gives an empty list and null entries are
     * skipped, e.g. three entries with one null yield two ToAdConfigInfo.
     */
    public List<ToAdConfigInfo> getAdConfigList(String key) {
        List<ToAdConfigInfo> configList = new ArrayList<>();
        LinkedList<AdConfigEntry> list = AdConfigHelper.getInstance().getAdConfigList(key);
        if (list != null) {
            for (AdConfigEntry entry : list) {
                if (entry != null) {
                    configList.add(new ToAdConfigInfo(entry));
                }
            }
        }

        return configList;
    }

}
