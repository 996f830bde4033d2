/*
 * Serves ad requests through TTAdSdk as one source behind AdManager's fallback chain, using one
 * lazily created instance. Each entry point ignores a null request, then ensures the SDK is
 * initialized from the request's item title and description. Native and interstitial requests
 * choose a per-format loader from JSON flags stored in the request's item image url. Draw and
 * splash ads are loaded here directly, with load-start, loading-time and error dots. Errors fall
 * back to the request's next item through AdManager where the code does so; otherwise they end in
 * onAdError with a ToAdInfo tagged by this loader's source value.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.drawad.TtDrawAdWrap;
import com.to.adsdk.adwrap.splash.TtSplashAdWrap;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.toutiao.TtFeedAdLoader;
import com.to.adsdk.loader.toutiao.TtFullScreenVideoAdLoader;
import com.to.adsdk.loader.toutiao.TtInterstitialExpressAdLoader;
import com.to.adsdk.loader.toutiao.TtNativeExpressAdLoader;
import com.to.adsdk.loader.toutiao.TtRewardVideoAdLoader;
import com.to.base.common.DisplayUtil;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAdDot;

import core.base.app.AppContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TtAdLoader extends BaseAdLoader {

  /**
   * Holder idiom: the JVM creates the single TtAdLoader only when getInstance first reads this
   * class.
   */
  final static class TtLoaderHolder {
    final static TtAdLoader instance = new TtAdLoader();
  }

  public static TtAdLoader getInstance() {
    return TtLoaderHolder.instance;
  }

  /**
   * Logs the SDK version through TTAdSdk.getAdManager when the holder creates the instance.
   */
  private TtAdLoader() {
    TLog.d("ToSdk", "TTAdLoader", "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
  }

  /**
   * Static, so it can be called without the instance; its source value matches the one in
   * createDotBuilder.
   */
  public static ToAdInfo createAdInfo(String adTraceId, String sourceAdId, String adScene) {
    return new ToAdInfo.Builder()
        .adSource("15")
        .adTraceId(adTraceId)
        .adSourceAdId(sourceAdId)
        .adScene(adScene)
        .build();
  }

  /**
   * Same dot layout as in KsAdLoader, but with this loader's source value; a null request leaves
   * the request fields unset.
   */
  public ToSdkAdDot.Builder createDotBuilder(String adAction, String adType, AdRequest request) {
    ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
        .adAction(adAction)
        .adType(adType)
        .adSource("15");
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

  public void reportError(String adType, AdRequest request, int errorCode) {
    // The error action code is shared by every error dot, and the SDK code is stored as text.
    ToSdkAdDot.Builder builder = createDotBuilder("9000000040", adType, request);
    builder.adSourceErrorCode(String.valueOf(errorCode));
    report(builder.build());
  }

  public void reportLoadingTime(String adType, AdRequest request, long loadingTimeMs) {
    report(createDotBuilder("9000000039", adType, request)
        .adLoadingTime(loadingTimeMs)
        .build());
  }

  /**
   * Both the app id and the app name are required; if either is empty, nothing is initialized and
   * false is returned. Otherwise it returns true once TTAdSdk.init has been called.
   */
  private boolean initTtSdk(String appId, String appName) {
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
      return false;
    }
    TLog.d("ToSdk", "TTAdLoader", "initTTAdSdk start", appId, appName);
    // Debug output follows TLog.isShowLog(), and video is rendered on texture views.
    TTAdConfig config = new TTAdConfig.Builder()
        .appId(appId)
        .useTextureView(true)
        .appName(appName)
        .titleBarTheme(1)
        .allowShowNotify(true)
        .allowShowPageWhenScreenLock(true)
        .debug(TLog.isShowLog())
        .directDownloadNetworkType(4, 5)
        .supportMultiProcess(false)
        .build();
    TTAdSdk.init(AppContext.getContext(), config);
    TLog.d("ToSdk", "TTAdLoader", "initTTAdSdk end");
    return true;
  }

  /**
   * Initializes only when TTAdSdk.isInitSuccess() is false, using itemTitle as the app id and
   * itemDesc as the app name. For example, an empty description leaves the SDK uninitialized, and
   * the caller then abandons the load.
   */
  private boolean ensureTtInited(String itemTitle, String itemDesc) {
    boolean ret = TTAdSdk.isInitSuccess();
    if (!ret) {
      ret = initTtSdk(itemTitle, itemDesc);
    }
    return ret;
  }

  @Override
  public void loadBannerAd(Context context, AdRequest adRequest, AdLoadListener listener) {
    String adTraceId = adRequest.getTraceId();
    String adCodeId = adRequest.getItemSourceAdId();
    String sceneId = adRequest.getSceneId();
    String useScene = adRequest.getUseScene();
    TLog.d("ToSdk", "TTAdLoader", "loadBannerAd", "no implementation", sceneId, adCodeId);
    // When the request has a next source, AdManager dispatches it again; otherwise the listener
    // gets the not-implemented code -9995.
    if (adRequest.moveToNextItem()) {
      AdManager.getInstance().loadBannerAd(context, adRequest, listener);
      return;
    }

    ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9995),
        "method no implementation");
    if (listener != null) {
      listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
    }
  }

  @Override
  public void loadNativeAd(Context context, AdRequest request, AdLoadListener listener) {
    // A null request is dropped without any callback.
    if (request == null) {
      return;
    }
    if (!ensureTtInited(request.getItemTitle(), request.getItemDescription())) {
      TLog.d("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      return;
    }
    // Here the item image url holds a JSON object of ad flags; for example, {"isExpressAd":1}
    // selects the express loader.
    String adjson = request.getItemImageUrl();
    int isExpress = 0;
    if (!TextUtils.isEmpty(adjson)) {
      try {
        JSONObject adTradeObject = new JSONObject(adjson);
        // optInt yields 0 for an absent or non-numeric key, and malformed JSON also leaves 0, so
        // the feed loader is the default.
        isExpress = adTradeObject.optInt("isExpressAd");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (isExpress == 1) {
      new TtNativeExpressAdLoader(context, request, listener).load();
    } else {
      new TtFeedAdLoader(context, request, listener).load();
    }
  }

  @Override
  public void loadRewardVideoAd(Context context, AdRequest request, AdLoadListener listener) {
    if (request == null) {
      return;
    }
    if (!ensureTtInited(request.getItemTitle(), request.getItemDescription())) {
      TLog.d("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      return;
    }
    // Reward video loading, including its errors and fallback, is handed to TtRewardVideoAdLoader.
    new TtRewardVideoAdLoader(context, request, listener).load();
  }

  @Override
  public void loadInterstitialAd(Context context, AdRequest request, AdLoadListener listener) {
    if (request == null) {
      return;
    }
    if (!ensureTtInited(request.getItemTitle(), request.getItemDescription())) {
      TLog.d("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      return;
    }
    int isExpress = 0;
    String adjson = request.getItemImageUrl();
    JSONObject adTradeObject = null;
    if (!TextUtils.isEmpty(adjson)) {
      try {
        adTradeObject = new JSONObject(adjson);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // The full-screen video loader is chosen only when isFullScreenVideo equals 1. Empty or
    // malformed JSON, or any other value, falls through to the interstitial express loader.
    if (adTradeObject != null && adTradeObject.optInt("isFullScreenVideo") == 1) {
      isExpress = 1;

    }
    if (isExpress == 1) {
      new TtFullScreenVideoAdLoader(context, request, listener).load();

    } else {
      new TtInterstitialExpressAdLoader(context, request, listener).load();
    }
  }

  @Override
  public void loadDrawVideoAd(Context context, final AdRequest request, final AdErrorListener listener) {
    if (request == null) {
      return;
    }
    if (!ensureTtInited(request.getItemTitle(), request.getItemDescription())) {
      TLog.d("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      return;
    }

    final String adCodeId = request.getItemSourceAdId();
    final String useScene = request.getUseScene();
    final String adTraceId = request.getTraceId();

    // The express view is sized to the full screen in dp, converted from DisplayUtil's pixel
    // dimensions; the image size is fixed at 640x320 and only one ad is requested.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(adCodeId)
        .setExpressViewAcceptedSize(
            DisplayUtil.px2dp(DisplayUtil.screenWidth),
            DisplayUtil.px2dp(DisplayUtil.screenHeight))
        .setImageAcceptedSize(640, 320)
        .setAdCount(1)
        .build();
    TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(context);

    // Captured before the request so that onNativeExpressAdLoad can compute the loading time.
    final long startLoadTimeMs = System.currentTimeMillis();
    adNativeLoader.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int errCode, String reason) {
        TLog.e("ToSdk", "TTAdLoader", "loadDrawVideoAd onAdError", errCode, reason, adCodeId);
        reportError("15", request, errCode);
        // After the error dot, the request falls through to its next item. Only when no items
        // remain does the listener get a TYPE_SOURCE error with the SDK's code and reason.
        if (request.moveToNextItem()) {
          AdManager.getInstance().loadDrawVideoAd(context, request, listener);
          return;
        }
        ToAdError adError = new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(errCode),
            reason);
        if (listener != null) {
          listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
        }
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        TTNativeExpressAd ad = null;
        // Only the first ad is used. A null or empty list ends the request with -9996 and does not
        // move to the next item.
        if (adList != null && !adList.isEmpty()) {
          ad = adList.get(0);
        }
        if (ad == null) {
          ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty");
          if (listener != null) {
            listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
          }
          return;
        }

        // For example, a request issued at 2000 ms and answered at 2600 ms reports 600.
        long duration = System.currentTimeMillis() - startLoadTimeMs;
        reportLoadingTime("15", request, duration);

        if (listener != null) {
          // The wrapper is built only when a listener exists, and attachLoader hands it to that
          // listener.
          TtDrawAdWrap ttDrawAdWrap = new TtDrawAdWrap(ad, request);
          listener.attachLoader(ttDrawAdWrap);
        }
      }
    });
    // The load-start dot follows the call to loadExpressDrawFeedAd and uses the same type value as
    // this method's other dots.
    reportAction("9000000038", "15", request);
  }

  @Override
  public void showSplashAd(Activity activity, AdRequest request, ViewGroup container, AdEventListener2 listener) {
    if (request == null) {
      return;
    }
    if (!ensureTtInited(request.getItemTitle(), request.getItemDescription())) {
      TLog.d("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      return;
    }

    final String adCodeId = request.getItemSourceAdId();
    final String useScene = request.getUseScene();
    final String adTraceId = request.getTraceId();

    TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
    // The request's width and height are passed as the accepted image size.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(adCodeId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(request.getWidth(), request.getHeight())
        .build();

    TLog.i("ToSdk", "TTAdLoader", "开始加载 开屏广告", adCodeId);
    // onAdRequest fires before loading starts, so the listener sees this attempt even if it later
    // fails.
    if (listener != null) {
      listener.onAdRequest(createAdInfo(adTraceId, adCodeId, useScene));
    }

    final long startLoadTimeMs = System.currentTimeMillis();
    // The trailing 5000 is the SDK's load timeout in milliseconds; when it expires, onTimeout is
    // called.
    adNativeLoader.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
      @Override
      public void onError(int errCode, String reason) {
        TLog.e("ToSdk", "TTAdLoader", "loadSplashAd onAdError", errCode, reason, adCodeId);
        // Splash dots use their own type value, which differs from the one used for draw ads.
        reportError("10", request, errCode);
        // Falls back through showSplashAd with the same container, so the next source renders
        // into it.
        if (request.moveToNextItem()) {
          AdManager.getInstance().showSplashAd(activity, request, container, listener);
          return;
        }
        ToAdError adError = new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(errCode),
            reason);
        if (listener != null) {
          listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
        }
      }

      @Override
      public void onSplashAdLoad(TTSplashAd ad) {
        TLog.i("ToSdk", "TTAdLoader", "loadSplashAd onSplashAdLoad");
        if (listener != null) {
          // The listener gets a wrapper holding the loaded ad and the same listener; the loading
          // time is reported only after that.
          listener.onAdLoaded(new TtSplashAdWrap(request, ad, listener), createAdInfo(adTraceId, adCodeId, useScene));
        }
        long duration = System.currentTimeMillis() - startLoadTimeMs;
        reportLoadingTime("10", request, duration);
      }

      @Override
      public void onTimeout() {
        TLog.e("ToSdk", "TTAdLoader", "loadSplashAd onTimeout");
        // A timeout ends the request with -9999 and does not try the next item; the error dot is
        // sent after the listener is notified.
        ToAdError adError = new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9999),
            "time out");
        if (listener != null) {
          listener.onAdError(adError, createAdInfo(adTraceId, adCodeId, useScene));
        }
        reportError("10", request, -9999);
      }
    }, 5000);

    reportAction("9000000038", "10", request);
  }
}
