/*
 * Wraps a prepared interstitial wrapper and a caller listener. show checks its inputs, moves to
 * the UI thread if needed, and asks the wrapper to display the ad. The adapter listener passed to
 * the wrapper logs each event and forwards it unchanged to the caller's listener when one was
 * given.
 */
package com.to.ad.interstitial;

import android.app.Activity;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.interstitial.platform.BaseInterstitialWrap;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;

/**
 * 插屏广告
 */
public class ToInterstitialAd {

  private static final String TAG = "ToInterstitialAd";
  /**
   * Set once in the constructor; show refuses to run when it is null.
   */
  private BaseInterstitialWrap mInterstitialAdWrap;
  private ToInterstitialListener mToInterstitialListener;

  public ToInterstitialAd(
      BaseInterstitialWrap interstitialAdWrap, ToInterstitialListener toInterstitialListener) {
    this.mInterstitialAdWrap = interstitialAdWrap;
    this.mToInterstitialListener = toInterstitialListener;
  }

  /**
   * Runs on the UI thread; each adapter callback below relays the same advertiser info, and for
   * video errors the error too, to the caller.
   */
  private void showInterstitialAd(final Activity activity) {
    TLog.d("ToSdk", TAG, "showInterstitialAd");
    this.mInterstitialAdWrap.showAd(
        activity,
        new ToShowInterstitialListener() {
          @Override
          public void onInterstitialAdClicked(ToAdInfo advertiserInfo) {
            TLog.d("ToSdk", TAG, "onInterstitialAdClicked");
            // A null caller listener is allowed; events are then only logged.
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdClicked(advertiserInfo);
            }
          }

          @Override
          public void onInterstitialAdShow(ToAdInfo advertiserInfo) {
            TLog.d("ToSdk", TAG, "onInterstitialAdShow");
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdShow(advertiserInfo);
            }
          }

          @Override
          public void onInterstitialAdClose(ToAdInfo advertiserInfo) {
            TLog.d("ToSdk", TAG, "onInterstitialAdClose");
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdClose(advertiserInfo);
            }
          }

          @Override
          public void onInterstitialAdVideoEnd(ToAdInfo advertiserInfo) {
            TLog.d("ToSdk", TAG, "onInterstitialAdVideoEnd");
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdVideoEnd(advertiserInfo);
            }
          }

          @Override
          public void onInterstitialAdVideoStart(ToAdInfo advertiserInfo) {
            TLog.d("ToSdk", TAG, "onInterstitialAdVideoStart");
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdVideoStart(advertiserInfo);
            }
          }

          @Override
          public void onInterstitialAdVideoError(
              ToAdInfo advertiserInfo, ToAdError adError) {
            TLog.d("ToSdk", TAG, "onInterstitialAdVideoError");
            if (mToInterstitialListener != null) {
              mToInterstitialListener.onInterstitialAdVideoError(advertiserInfo, adError);
            }
          }
        });
  }

  public boolean show(final Activity activity) {
    // Returns false without showing when there is no activity or no wrapper.
    if (activity == null || this.mInterstitialAdWrap == null) {
      return false;
    }

    if (ThreadUtils.isMainThread()) {
      showInterstitialAd(activity);
    } else {
      // Off the main thread the display is queued on the activity's UI thread.
      activity.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              showInterstitialAd(activity);
            }
          });
    }

    // True means display was started or queued, not that the ad has already appeared.
    return true;
  }
}
