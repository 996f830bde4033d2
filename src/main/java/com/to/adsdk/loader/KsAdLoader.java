/*
 * Serves ad requests through the Kuaishou SDK as one source behind AdManager's fallback chain,
 * using one lazily created instance. Each loading method first makes sure the SDK is initialized,
 * with the request's item title as the app id. It then parses the item source ad id into a numeric
 * code and hands off to a per-format loader or wrapper. Banner and native requests are not served
 * here; they move straight to the request's next item. Failures either advance the request and
 * re-enter AdManager, or end in onAdError with a ToAdInfo tagged by this loader's source value,
 * and statistics dots go out through report.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.drawad.KsDrawAdWrap;
import com.to.adsdk.adwrap.splash.KsSplashAdWrap;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.kuaishou.KsInterstitialAdLoader;
import com.to.adsdk.loader.kuaishou.KsRewardVideoAdLoader;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

import core.base.app.AppContext;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdLoader extends BaseAdLoader {

  /**
   * Holder idiom: the JVM initializes this nested class, and so creates the single KsAdLoader,
   * only when getInstance first reads it.
   */
  final static class KsLoaderHolder {
    final static KsAdLoader instance = new KsAdLoader();
  }
  /**
   * Caches a successful initialization check across calls, so the reflective lookup in isSdkInited
   * runs only until the SDK is seen as ready. Nothing here ever sets it back to false.
   */
  private static AtomicBoolean sdkInited = new AtomicBoolean(false);

  public static KsAdLoader getInstance() {
    return KsLoaderHolder.instance;
  }

  /**
   * Starts a statistics dot with the given action and type and this loader's fixed source value.
   * With a null request, the trace id, source ad id, scene id and use scene stay unset, so the
   * report methods also work without a request.
   */
  public ToSdkAdDot.Builder createDotBuilder(String adAction, String adType, AdRequest request) {
    ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
        .adAction(adAction)
        .adType(adType)
        .adSource("28");
    if (request != null) {
      builder.adTraceId(request.getTraceId())
          .adSourceAdId(request.getItemSourceAdId())
          .adSceneId(request.getSceneId())
          .adUseScene(request.getUseScene());
    }
    return builder;
  }

  public void reportAction(String adAction, String adType, AdRequest request) {
    ToSdkAdDot.Builder builder = createDotBuilder(adAction, adType, request);
    report(builder.build());
  }

  /**
   * Uses the fixed action code shared by every error dot and records the SDK's numeric error code
   * as text; for example, 40003 becomes "40003".
   */
  public void reportError(String adType, AdRequest request, int errorCode) {
    ToSdkAdDot.Builder builder = createDotBuilder("9000000040", adType, request);
    builder.adSourceErrorCode(String.valueOf(errorCode));
    report(builder.build());
  }

  /**
   * Records the milliseconds between issuing a load and receiving a usable ad; callers compute
   * this value from System.currentTimeMillis.
   */
  public void reportLoadingTime(String adType, AdRequest request, long loadingTimeMs) {
    report(createDotBuilder("9000000039", adType, request)
        .adLoadingTime(loadingTimeMs)
        .build());
  }

  /**
   * Tags the ToAdInfo passed to listener callbacks with the same source value used in this
   * loader's dots, unlike AdInfoFactory, which leaves the source empty.
   */
  public ToAdInfo createAdInfo(String adTraceId, String sourceAdId, String adScene) {
    return new ToAdInfo.Builder()
        .adSource("28")
        .adTraceId(adTraceId)
        .adSourceAdId(sourceAdId)
        .adScene(adScene)
        .build();
  }

  /**
   * Returns 0 for any text that Long.parseLong rejects, including null, empty or "12a", while
   * "5012" yields 5012. Callers treat 0 as a missing or wrong ad config, so a configured code id
   * of 0 is rejected too.
   */
  public long parseAdCodeId(String adCodeId) {
    long result = 0;
    try {
      result = Long.parseLong(adCodeId);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 初始化快手SDK
   *
   * @param itemTitle 作为快手SDK的appId, 为空时不初始化
   */
  private boolean initKsSdk(Context context, String itemTitle) {
    TLog.d("ToSdk", "KSAdLoader", "initKSSDK", itemTitle);
    // A null or empty app id skips SDK init, and the caller then treats the SDK as not
    // initialized.
    if (!TextUtils.isEmpty(itemTitle)) {
      KsAdSDK.init(context, new SdkConfig.Builder()
          .appId(itemTitle)
          .showNotification(true)
          .build());
      return true;
    }
    return false;
  }

  /**
   * Private, so the only instance comes from KsLoaderHolder; it logs the bundled SDK version when
   * that instance is first created.
   */
  private KsAdLoader() {
    TLog.d("ToSdk", "KSAdLoader", "KSAdLoader", KsAdSDK.getSDKVersion());
  }

  /**
   * Returns true when the SDK is already up; otherwise it tries to initialize the SDK with
   * itemTitle as the app id.
   */
  private boolean isSdkInited(String itemTitle) {
    if (sdkInited.get()) {
      return true;
    }
    try {
      // 通过反射读取快手SDK内部的初始化状态
      Class<?> adSdkClass = Class.forName("com.kwad.sdk.api.KsAdSDK");
      // Reads the SDK's private static sInited flag. If the class or field is absent or
      // inaccessible, or the field is not an AtomicBoolean, the exception is caught and the method
      // returns false.
      Field sInited = adSdkClass.getDeclaredField("sInited");
      sInited.setAccessible(true);
      boolean result = ((AtomicBoolean) sInited.get(null)).get();
      if (!result) {
        // Init runs only when the SDK's own flag shows it has not been initialized yet.
        result = initKsSdk(AppContext.getContext(), itemTitle);
      }
      if (result) {
        // Only a positive result is cached, so a failed attempt is tried again on the next
        // request.
        sdkInited.set(true);
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  @Override
  public void loadBannerAd(Context context, AdRequest adRequest, AdLoadListener listener) {
    String adTraceId = adRequest.getTraceId();
    String adCodeId = adRequest.getItemSourceAdId();
    String sceneId = adRequest.getSceneId();
    String useScene = adRequest.getUseScene();
    TLog.d("ToSdk", "KSAdLoader", "loadBannerAd", "no implementation", sceneId, adCodeId);
    // moveToNextItem advances the request to its next configured source. When one exists,
    // AdManager dispatches the same request again and this loader stops.
    if (adRequest.moveToNextItem()) {
      AdManager.getInstance().loadBannerAd(context, adRequest, listener);
      return;
    }

    // With no further source, the listener receives the not-implemented code -9995.
    ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995),
        "method no implementation");
    if (listener != null) {
      listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
    }
  }


  @Override
  public void loadNativeAd(Context context, final AdRequest adRequest, AdLoadListener listener) {
    String adTraceId = adRequest.getTraceId();
    String adCodeId = adRequest.getItemSourceAdId();
    String sceneId = adRequest.getSceneId();
    String useScene = adRequest.getUseScene();
    TLog.d("ToSdk", "KSAdLoader", "loadNativeAd", "no implementation", sceneId, adCodeId);
    // Native requests fall back through loadAd.
    if (adRequest.moveToNextItem()) {
      AdManager.getInstance().loadNativeAd(context, adRequest, listener);
      return;
    }

    ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995),
        "method no implementation");
    if (listener != null) {
      listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
    }
  }

  @Override
  public void loadRewardVideoAd(Context context, AdRequest adRequest, AdLoadListener listener) {
    // If the SDK cannot be initialized, the method returns early and the listener gets no
    // callback.
    if (!isSdkInited(adRequest.getItemTitle())) {
      TLog.d("ToSdk", "KSAdLoader", "KSSDK未初始化!!!");
      return;
    }
    String adTraceId = adRequest.getTraceId();
    String adCodeId = adRequest.getItemSourceAdId();
    String sceneId = adRequest.getSceneId();
    String useScene = adRequest.getUseScene();

    // A result of 0 means the code id was missing or not numeric; see parseAdCodeId.
    long adCodeIdLong = parseAdCodeId(adCodeId);
    if (adCodeIdLong == 0) {
      TLog.e("ToSdk", "KSAdLoader", "adCodeId error", adCodeId);
      // A config error ends the request with -9998 and does not try the next item.
      ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998),
          "no or wrong ad config");
      if (listener != null) {
        listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
      }
      return;
    }

    // Reward video requests are served by KsRewardVideoAdLoader.
    KsRewardVideoAdLoader rewardVideoAdLoader = new KsRewardVideoAdLoader(context, adRequest, listener);
    rewardVideoAdLoader.load();
  }

  @Override
  public void loadDrawVideoAd(Context context, final AdRequest adRequest, final AdErrorListener listener) {
    if (!isSdkInited(adRequest.getItemTitle())) {
      TLog.d("ToSdk", "KSAdLoader", "KSSDK未初始化!!!");
      return;
    }
    final String adCodeId = adRequest.getItemSourceAdId();
    final String useScene = adRequest.getUseScene();
    final String adTraceId = adRequest.getTraceId();

    long adCodeIdLong = parseAdCodeId(adCodeId);
    if (adCodeIdLong == 0) {
      TLog.e("ToSdk", "KSAdLoader", "adCodeId error", adCodeId);
      ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998),
          "no or wrong ad config");
      if (listener != null) {
        listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
      }
      return;
    }

    TLog.i("ToSdk", "KSAdLoader", "开始加载 Draw视频广告", adCodeId);

    // Asks for a single draw ad for the numeric code id.
    KsScene scene = new KsScene.Builder(adCodeIdLong)
        .adNum(1).build();
    // Captured before the request so that onDrawAdLoad can compute the loading time.
    final long startLoadTimeMs = System.currentTimeMillis();
    KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
      @Override
      public void onError(int errCode, String reason) {
        TLog.i("ToSdk", "KSAdLoader", "loadDrawAd", "onError", errCode, reason, adCodeId);
        reportError("15", adRequest, errCode);
        // The SDK error is reported first, and then the request falls through to its next item via
        // AdManager. Only when no items remain does the listener get a TYPE_SOURCE error carrying
        // the SDK's code and reason.
        if (adRequest.moveToNextItem()) {
          AdManager.getInstance().loadDrawVideoAd(context, adRequest, listener);
          return;
        }
        ToAdError adError = new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(errCode),
            reason);
        if (listener != null) {
          listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
        }
      }

      @Override
      public void onDrawAdLoad(List<KsDrawAd> adList) {
        TLog.i("ToSdk", "KSAdLoader", "onDrawAdLoad", adCodeId);
        KsDrawAd ksDrawAd = null;
        // Only the first ad in the list is used. A null or empty list ends the request with -9996
        // and does not move to the next item.
        if (adList != null && !adList.isEmpty()) {
          ksDrawAd = adList.get(0);
        }
        if (ksDrawAd == null) {
          ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996),
              "ad is empty");
          if (listener != null) {
            listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
          }
          return;
        }

        // Loading time is reported only for a usable ad; a request issued at 1000 ms and answered
        // at 1350 ms gives 350.
        long duration = System.currentTimeMillis() - startLoadTimeMs;
        reportLoadingTime("15", adRequest, duration);

        if (listener != null) {
          // The wrapper is built only when a listener exists, and attachLoader hands the wrapped
          // ad to that listener.
          KsDrawAdWrap ksDrawAdWrap = new KsDrawAdWrap(ksDrawAd, adRequest);
          listener.attachLoader(ksDrawAdWrap);
        }
      }
    });
    // The load-start dot is sent right after loadDrawAd is issued, with the same type value as the
    // error and loading-time dots.
    reportAction("9000000038", "15", adRequest);
  }

  @Override
  public void loadInterstitialAd(Context context, AdRequest adRequest, AdLoadListener listener) {
    if (!isSdkInited(adRequest.getItemTitle())) {
      TLog.d("ToSdk", "KSAdLoader", "KSSDK未初始化!!!");
      return;
    }
    String adTraceId = adRequest.getTraceId();
    String adCodeId = adRequest.getItemSourceAdId();
    String sceneId = adRequest.getSceneId();
    String useScene = adRequest.getUseScene();
    long adCodeIdLong = parseAdCodeId(adCodeId);
    if (adCodeIdLong == 0) {
      TLog.e("ToSdk", "KSAdLoader", "adCodeId error", adCodeId);
      ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998),
          "no or wrong ad config");
      if (listener != null) {
        listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
      }
      return;
    }

    KsInterstitialAdLoader interstitialAdLoader = new KsInterstitialAdLoader(context, adRequest, listener);
    interstitialAdLoader.load();
  }

  @Override
  public void showSplashAd(Activity activity, AdRequest adRequest, ViewGroup viewGroup, AdEventListener2 listener) {
    if (!isSdkInited(adRequest.getItemTitle())) {
      TLog.d("ToSdk", "KSAdLoader", "KSSDK未初始化!!!");
      return;
    }
    final String adCodeId = adRequest.getItemSourceAdId();
    final String useScene = adRequest.getUseScene();
    final String adTraceId = adRequest.getTraceId();
    long adCodeIdLong = parseAdCodeId(adCodeId);
    if (adCodeIdLong == 0) {
      TLog.e("ToSdk", "KSAdLoader", "adCodeId error", adCodeId);
      ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9998),
          "no or wrong ad config");
      if (listener != null) {
        listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
      }
      return;
    }
    // Loading the splash ad and rendering it into viewGroup are left to KsSplashAdWrap, which gets
    // the already parsed code id; unlike the TtAdLoader splash path, no onAdRequest callback is
    // made here.
    KsSplashAdWrap splashAdWrap = new KsSplashAdWrap(activity, adRequest, adCodeIdLong, listener);
    splashAdWrap.loadAd(viewGroup);
  }
}
