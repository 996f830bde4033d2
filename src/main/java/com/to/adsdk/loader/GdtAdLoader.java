/*
 * Loader for ad source "8", built on the GDT SDK. Native, interstitial, splash and reward video
 * loads first initialise the SDK with the request's item title as the app id, and they stop
 * without any callback if that fails. They then pass the request to a newly created per-format
 * loader or splash wrap that runs load(). Banner and draw video have no implementation here and
 * move the request to its next item. Helper methods build ToSdkAdDot events and ToAdInfo objects
 * with the source fixed to "8".
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.source.ActivityAdLoader;
import com.to.adsdk.loader.source.NativeExpressAdLoader;
import com.to.adsdk.loader.source.NativeUnifiedAdLoader;
import com.to.adsdk.loader.source.RewardVideoAdLoader;
import com.to.adsdk.adwrap.splash.GdtSplashAdWrap;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

import org.json.JSONException;
import org.json.JSONObject;

import base.app.util.AppContext;

public class GdtAdLoader extends BaseAdLoader {

    /**
     * Lazy holder: the single instance is built when getInstance first loads this class.
     */
    static final class GdtLoaderHolder {
        final static GdtAdLoader instance = new GdtAdLoader();
    }

    public static GdtAdLoader getInstance() {
        return GdtLoaderHolder.instance;
    }

    /**
     * Unlike the Anythink builder, the source ad id goes into adSourceAdId and the source is
     * always "8".
     */
    public ToSdkAdDot.Builder createDotBuilder(String adAction, String adType, AdRequest adRequest) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(adAction)
                .adType(adType)
                .adSource("8");

        // With a null adRequest the event holds only action, type and source.
        if (adRequest != null) {
            builder.adTraceId(adRequest.getTraceId())
                    .adSourceAdId(adRequest.getItemSourceAdId())
                    .adSceneId(adRequest.getSceneId())
                    .adUseScene(adRequest.getUseScene());
        }
        return builder;
    }


    @Override
    public void loadNativeAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        // A null request and a failed SDK init both end the call with no listener callback and
        // without moving to the next item.
        if (adRequest == null) {
            return;
        }
        boolean ret = initSdk(adRequest.getItemTitle());
        if (!ret) {
            TLog.d("ToSdk", "GDTAdLoader", "GDTSDK未初始化!!!");
            return;
        }

        // The item's image url field carries a JSON object here, and isExpressAd equal to 1
        // selects the express loader. For example, {"isExpressAd":1} gives express, while
        // {"isExpressAd":0}, a missing key, an empty string or unparsable JSON all fall back to
        // the unified loader.
        String jsonStr = adRequest.getItemImageUrl();
        boolean isExpressAd = false;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int isExpressAdInt = jsonObject.optInt("isExpressAd");
                isExpressAd = isExpressAdInt == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isExpressAd) {
            new NativeExpressAdLoader(context, adRequest, adLoadListener).load();
        } else {
            new NativeUnifiedAdLoader(context, adRequest, adLoadListener).load();
        }


    }

    @Override
    public void loadInterstitialAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        if (adRequest == null) {
            return;
        }
        boolean ret = initSdk(adRequest.getItemTitle());
        if (!ret) {
            TLog.d("ToSdk", "GDTAdLoader", "GDTSDK未初始化!!!");
            return;
        }

        // These fields are read up front so that the -9993 error info below can use them.
        String traceId = adRequest.getTraceId();
        String sourceAdId = adRequest.getItemSourceAdId();
        String adScene = adRequest.getSceneId();
        String adUseScene = adRequest.getUseScene();
        TLog.i("ToSdk", "GDTAdLoader", "开始加载 插屏广告", adRequest);
        // This loader needs an Activity. Otherwise the request moves to its next item through
        // loadInterstitialAd, or fails with -9993 when none is left.
        if (!(context instanceof Activity)) {
            TLog.e("ToSdk", "GDTAdLoader", "context must be Activity", adRequest);
            if (adRequest.moveToNextItem()) {
                AdManager.getInstance().loadInterstitialAd(context, adRequest, adLoadListener);
            } else {
                if (adLoadListener != null) {
                    ToAdError toAdError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9993), "context must be Activity");
                    // The source ad id is passed as it is and the use scene becomes the
                    // scene.
                    ToAdInfo toAdInfo = buildAdInfo(traceId, sourceAdId, adUseScene);
                    adLoadListener.onAdError(toAdError, toAdInfo);
                }
            }
            return;
        }

        // Reached only with an Activity context.
        new ActivityAdLoader(context, adRequest, adLoadListener).load();
    }

    private GdtAdLoader() {
        TLog.d("ToSdk", "GDTAdLoader", "GDTAdLoader", GDTAD.class.getCanonicalName());
    }

    /**
     * The app id comes from each request's item title, so initWith runs on every load call with
     * the application context, and its boolean result decides whether the load goes on.
     */
    private boolean initSdk(String appId) {
        TLog.d("ToSdk", "GDTAdLoader", "initSDK", "appId = ", appId);
        return GDTADManager.getInstance().initWith(AppContext.getContext(), appId);
    }

    public void reportAdEvent(String adAction, String adType, AdRequest adRequest) {
        report(createDotBuilder(adAction, adType, adRequest).build());
    }

    public void reportLoadError(String adType, AdRequest adRequest, AdError adError) {
        ToSdkAdDot.Builder builder = createDotBuilder("9000000040", adType, adRequest);
        // Unlike the Anythink loader, the SDK error code is stored as a string in
        // adSourceErrorCode.
        if (adError != null) {
            builder.adSourceErrorCode(String.valueOf(adError.getErrorCode()));
        }
        report(builder.build());
    }

    public void reportLoadingTime(String adType, AdRequest adRequest, long adLoadingTime) {
        ToSdkAdDot.Builder builder = createDotBuilder("9000000039", adType, adRequest);
        builder.adLoadingTime(adLoadingTime);
        report(builder.build());
    }

    @Override
    public void loadBannerAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        // There is no null check here, so a null adRequest throws NullPointerException.
        String traceId = adRequest.getTraceId();
        String request_id = adRequest.getItemSourceAdId();
        String sceneId = adRequest.getSceneId();
        String adUseScene = adRequest.getUseScene();
        TLog.d("ToSdk", "GDTAdLoader", "loadBannerAd", "no implementation");
        // Banner fallback goes through loadBannerAd with the same listener. Draw video uses
        // loadDrawVideoAd.
        boolean moveToNext = adRequest.moveToNextItem();
        if (moveToNext) {
            // 切下一个 广告适配器
            AdManager.getInstance().loadBannerAd(context, adRequest, adLoadListener);
        } else {
            if (adLoadListener != null) {
                ToAdError toAdError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995), "method no implementation");
                ToAdInfo toAdInfo = buildAdInfo(traceId, request_id, adUseScene);
                adLoadListener.onAdError(toAdError, toAdInfo);
            }
        }
    }

    /**
     * Source "8" is fixed and reqId goes into adSourceAdId. There is no platform or ATAdInfo data,
     * unlike the Anythink buildAdInfo.
     */
    public ToAdInfo buildAdInfo(String traceId, String reqId, String sceneId) {
        return new ToAdInfo.Builder()
                .adSource("8")
                .adTraceId(traceId)
                .adSourceAdId(reqId)
                .adScene(sceneId)
                .build();
    }

    @Override
    public void showSplashAd(Activity context, AdRequest adRequest, ViewGroup viewGroup, AdEventListener2 adEventListener) {
        // A null request or a failed SDK init ends the call without any adEventListener callback.
        if (adRequest == null) {
            return;
        }

        boolean ret = initSdk(adRequest.getItemTitle());
        if (!ret) {
            TLog.d("ToSdk", "GDTAdLoader", "GDTSDK未初始化!!!");
            return;
        }
        new GdtSplashAdWrap(context, adRequest, viewGroup, adEventListener).load();
    }

    @Override
    public void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadListener adLoadListener) {
        if (adRequest == null) {
            return;
        }

        boolean ret = initSdk(adRequest.getItemTitle());
        if (!ret) {
            TLog.d("ToSdk", "GDTAdLoader", "GDTSDK未初始化!!!");
            return;
        }
        new RewardVideoAdLoader(context, adRequest, adLoadListener).load();
    }

    @Override
    public void loadDrawVideoAd(Context context, AdRequest adRequest, AdErrorListener adErrorListener) {
        // As in loadBannerAd, a null adRequest throws here. sceneId is only logged, and the error
        // info puts the use scene in the scene field.
        String traceId = adRequest.getTraceId();
        String request_id = adRequest.getItemSourceAdId();
        String sceneId = adRequest.getSceneId();
        String adUseScene = adRequest.getUseScene();
        TLog.d("ToSdk", "GDTAdLoader", "loadDrawVideoAd", "no implementation", sceneId, request_id);

        // 切换到下一条广告位请求广告
        boolean moveToNext = adRequest.moveToNextItem();
        if (moveToNext) {
            AdManager.getInstance().loadDrawVideoAd(context, adRequest, adErrorListener);
        } else {
            if (adErrorListener != null) {
                ToAdError toAdError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995), "method no implementation");
                ToAdInfo toAdInfo = buildAdInfo(traceId, request_id, adUseScene);
                adErrorListener.onAdError(toAdError, toAdInfo);
            }
        }

    }
}
