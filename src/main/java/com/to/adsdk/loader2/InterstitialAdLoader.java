/*
 * Loads interstitial ads with an AnyThink ATInterstitial and delivers them wrapped in
 * AnythinkInterstitialWrap. loadFromSource builds the interstitial from the request's source ad
 * id, wraps it, attaches the listener, starts the load and reports the request. The listener
 * reports load success and failure to the AdLoadListener and hands show, click, close and video
 * events straight to the wrap with the raw ATAdInfo. onCacheHit reattaches the same listener to a
 * cached wrap without an AdLoadListener.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.interstitial.platform.AnythinkInterstitialWrap;
import com.to.base.common.TLog;

public class InterstitialAdLoader extends BaseAdLoader<AnythinkInterstitialWrap> {

  public InterstitialAdLoader(Context context,
      AdRequest request,
      AdLoadListener<AnythinkInterstitialWrap> adLoadListener) {
    super(context, request, adLoadListener);
  }

  @Override
  protected void onCacheHit(AnythinkInterstitialWrap adWrap) {
    TLog.i("ToSdk", "ToATInterstitialAdLoader", "onAdLoadedFromCache", getRequestId());
    // A cached wrap needs only display and video events; with a null AdLoadListener, load
    // callbacks reach no listener.
    setInterstitialListener(adWrap, null);
  }

  @Override
  protected void loadFromSource(AdLoadListener<AnythinkInterstitialWrap> adLoadListener) {
    // The ATInterstitial placement id is the request's source ad id.
    String requestId = request.getItemSourceAdId();
    ATInterstitial atInterstitial = new ATInterstitial(context, requestId);

    AnythinkInterstitialWrap adWrap = new AnythinkInterstitialWrap(atInterstitial, request);
    // The listener is set before load() so that callbacks from this load are received.
    setInterstitialListener(adWrap, adLoadListener);


    atInterstitial.load();
    // adLoadListener must be non-null here, since onAdRequest is called on it directly.
    adLoadListener.onAdRequest(buildDefaultAdInfo());
  }

  @Override
  protected void loadAd(Context context, AdRequest adRequest, AdLoadListener<AnythinkInterstitialWrap> adLoadListener) {
    // Delegates the load to the AdManager singleton.
    AdManager.getInstance().loadInterstitialAd(context, adRequest, adLoadListener);
  }

  private void setInterstitialListener(AnythinkInterstitialWrap adWrap,
      AdLoadListener<AnythinkInterstitialWrap> adLoadListener) {
    TLog.i("ToSdk", "ToATInterstitialAdLoader", "setInterstitialAdListener", getRequestId());
    // A null wrap, or a wrap with no ATInterstitial, returns early and leaves no listener set; the
    // logs before and between the checks show which case occurred.
    if (adWrap == null) {
      return;
    }
    final ATInterstitial interstitial = adWrap.getInterstitial();
    TLog.i("ToSdk", "ToATInterstitialAdLoader", "setInterstitialAdListener", "atInterstitial", interstitial);
    if (interstitial == null) {
      return;
    }

    TLog.i("ToSdk", "ToATInterstitialAdLoader", "setAdListener");
    interstitial.setAdListener(new ATInterstitialListener() {
      @Override
      public void onInterstitialAdLoaded() {
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdLoaded from network", getRequestId());
        // Preloaded ads detach after loading; onCacheHit attaches a fresh listener to the cached
        // wrap.
        if (isPreload()) {
          interstitial.setAdListener(null);
        }
        // Null when the listener was attached by onCacheHit.
        if (adLoadListener != null) {
          adLoadListener.onAdLoaded(adWrap, buildDefaultAdInfo(), false);
        }
      }

      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        // A load failure is converted to a ToAdError and reported with default info; the wrap is
        // not told.
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdLoadFail", getRequestId(),
            adError.printStackTrace());
        ToAdError tkAdError = new ToAdError(adError);
        ToAdInfo adInfo = buildDefaultAdInfo();
        if (adLoadListener != null) {
          adLoadListener.onAdError(tkAdError, adInfo);
        }
      }

      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        // Each display and video event passes the raw ATAdInfo to the matching handle method on
        // the wrap and only then logs.
        if (adWrap != null) {
          adWrap.handleClick(atAdInfo);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdClicked", getRequestId());
      }

      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        if (adWrap != null) {
          adWrap.handleShow(atAdInfo);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdShow", getRequestId());
      }

      @Override
      public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if (adWrap != null) {
          adWrap.handleClose(atAdInfo);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdClose", getRequestId());
      }

      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        if (adWrap != null) {
          adWrap.handleVideoStart(atAdInfo);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdVideoStart", getRequestId());
      }

      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        if (adWrap != null) {
          adWrap.handleVideoEnd(atAdInfo);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdVideoEnd", getRequestId());
      }

      @Override
      public void onInterstitialAdVideoError(AdError adError) {
        if (adWrap != null) {
          // A video error goes to the wrap's handleError, not to the AdLoadListener.
          adWrap.handleError(adError);
        }
        TLog.i("ToSdk", "ToATInterstitialAdLoader", "onInterstitialAdVideoError", getRequestId());
      }
    });
  }
}
