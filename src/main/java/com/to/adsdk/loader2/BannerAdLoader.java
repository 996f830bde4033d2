/*
 * Loads banner ads through an AnyThink ATBannerView and hands them on as ATBannerAdWrap objects.
 * loadFromSource creates a view and its wrap, sizes the view, sets its placement, attaches the
 * listener, starts the load and then reports the request. The shared listener sends load success
 * or failure to the AdLoadListener and routes show, click, close and auto-refresh events to the
 * wrap. onCacheHit puts the same listener on a cached wrap with no AdLoadListener, so on that wrap
 * only display and refresh events are passed on.
 */
package com.to.adsdk.loader2;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.banner.ATBannerAdWrap;
import com.to.base.common.TLog;

public class BannerAdLoader extends BaseAdLoader<ATBannerAdWrap> {

  /**
   * Both fields are replaced on each loadFromSource call, so they hold only the most recent view
   * and its wrap.
   */
  private ATBannerView bannerView;
  private ATBannerAdWrap bannerAd;

  public BannerAdLoader(Context context, AdRequest adRequest,
      AdLoadListener<ATBannerAdWrap> adLoadListener) {
    super(context, adRequest, adLoadListener);
  }

  @Override
  protected void onCacheHit(ATBannerAdWrap adWrap) {
    // A cached wrap needs only display events; with a null AdLoadListener, a later load callback
    // on it reaches no listener.
    TLog.i("ToSdk", "ToATBannerAdLoader", "onAdLoadedFromCache", getRequestId());
    setBannerListener(adWrap, null);
  }

  @Override
  protected void loadFromSource(AdLoadListener<ATBannerAdWrap> adLoadListener) {
    bannerView = new ATBannerView(context);
    bannerAd = new ATBannerAdWrap(context, bannerView, request);

    // Size, placement and listener are all set before loadAd, so the view is configured and
    // callbacks from this load have a listener to reach.
    configureView(bannerView);
    setBannerListener(bannerAd, adLoadListener);
    bannerView.loadAd();
    // onAdRequest is reported after loadAd has been started, and is skipped when no listener was
    // given.
    if (adLoadListener != null) {
      adLoadListener.onAdRequest(buildDefaultAdInfo());

    }
  }

  @Override
  protected void loadAd(Context context, AdRequest adRequest, AdLoadListener<ATBannerAdWrap> adLoadListener) {
    // Delegates the whole load to the AdManager singleton with the given context, request and
    // listener.
    AdManager.getInstance().loadBannerAd(context, adRequest, adLoadListener);
  }

  private void configureView(ATBannerView bannerView) {
    // A height of 0 or below becomes WRAP_CONTENT, so height 0 gives -2.
    int height = request.getHeight();
    height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
    bannerView.setLayoutParams(
        new ViewGroup.LayoutParams(request.getWidth(), height));
    // The placement id here is the request id, the same source ad id that the interstitial and
    // reward loaders use.
    bannerView.setPlacementId(getRequestId());
  }

  private void setBannerListener(ATBannerAdWrap bannerAdWrap,
      AdLoadListener<ATBannerAdWrap> adLoadListener) {

    // A null wrap leaves nothing to listen on, so no listener is set.
    if (bannerAdWrap == null) {
      return;
    }
    // The listener goes on the view taken from the wrap, not on the bannerView field, so it also
    // serves a cached wrap passed in by onCacheHit.
    final ATBannerView view = bannerAdWrap.getView();
    view.setBannerAdListener(new ATBannerListener() {
      @Override
      public void onBannerLoaded() {
        TLog.i("ToSdk", "ToATBannerAdLoader", "onBannerLoaded", getRequestId());
        ToAdInfo adInfo = buildDefaultAdInfo();
        // A preloaded banner drops this listener once loaded; onCacheHit attaches a fresh one to
        // the cached wrap.
        if (isPreload()) {
          view.setBannerAdListener(null);
        }

        // Null when the listener was attached by onCacheHit.
        if (adLoadListener != null) {
          adLoadListener.onAdLoaded(bannerAdWrap, adInfo, false);
        }
      }

      @Override
      public void onBannerFailed(AdError adError) {
        // A load failure goes only to the AdLoadListener, converted to a ToAdError with default
        // info; the wrap is not told.
        TLog.i("ToSdk", "ToATBannerAdLoader", "onBannerFailed", getRequestId(),
            adError.printStackTrace());
        if (adLoadListener != null) {
          adLoadListener.onAdError(new ToAdError(adError),
              buildDefaultAdInfo());
        }
      }

      @Override
      public void onBannerClicked(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATBannerAdLoader", "onBannerClicked", getRequestId());
        // Display events carry an ATAdInfo, so each one first builds a full ToAdInfo from it and
        // passes both to the wrap.
        ToAdInfo adInfo = buildAdInfo(atAdInfo);
        bannerAdWrap.onAtClicked(adInfo, atAdInfo);
      }

      @Override
      public void onBannerShow(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATBannerAdLoader", "onBannerShow", getRequestId());
        ToAdInfo adInfo = buildAdInfo(atAdInfo);
        bannerAdWrap.onAtShown(adInfo, atAdInfo);
      }

      @Override
      public void onBannerClose(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATBannerAdLoader", "onBannerClose", getRequestId());
        ToAdInfo adInfo = buildAdInfo(atAdInfo);
        bannerAdWrap.onAtClosed(adInfo, atAdInfo);
      }

      @Override
      public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATBannerAdLoader",
            "onBannerAutoRefreshed", getRequestId(), view.getWidth(), view.getHeight());
        ToAdInfo adInfo = buildAdInfo(atAdInfo);
        bannerAdWrap.onAutoRefreshed(adInfo, atAdInfo);
      }

      @Override
      public void onBannerAutoRefreshFail(AdError adError) {
        TLog.i("ToSdk", "ToATBannerAdLoader",
            "onBannerAutoRefreshFail", getRequestId(), adError.printStackTrace());
        // An auto-refresh failure comes with no ATAdInfo, so default info built without platform
        // data is passed instead.
        bannerAdWrap.onAutoRefreshFailed(adError, buildDefaultAdInfo());
      }
    });
  }

}
