/*
 * Loads rewarded video ads with an AnyThink ATRewardVideoAd and delivers them as
 * AnyThinkRewardVideo wraps. loadFromSource creates the ad from the request's source ad id, wraps
 * it, attaches the listener, starts the load and reports the request. The listener sends load
 * results to the AdLoadListener and forwards playback, click, close and reward events to the
 * wrap's notify methods. onCacheHit reattaches it to a cached wrap with a null AdLoadListener, so
 * on that wrap only the forwarded events have any effect.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.adwrap.reward.AnyThinkRewardVideo;
import com.to.base.common.TLog;

public class RewardVideoAdLoader extends BaseAdLoader<AnyThinkRewardVideo> {

  public RewardVideoAdLoader(Context context,
      AdRequest adRequest,
      AdLoadListener<AnyThinkRewardVideo> adLoadListener) {
    super(context, adRequest, adLoadListener);
  }

  @Override
  protected void onCacheHit(AnyThinkRewardVideo adWrap) {
    TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onAdLoadedFromCache", getRequestId());
    // With a null AdLoadListener, load callbacks on the cached ad reach no listener.
    setRewardListener(adWrap, null);
  }

  @Override
  protected void loadFromSource(AdLoadListener<AnyThinkRewardVideo> adLoadListener) {
    // The placement id is the request's source ad id.
    String requestId = request.getItemSourceAdId();
    final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(context, requestId);
    // The wrap is created and the listener attached before load(), so callbacks from this load are
    // received.
    setRewardListener(new AnyThinkRewardVideo(rewardVideoAd, request),
        adLoadListener);
    rewardVideoAd.load();
    // adLoadListener must be non-null here, since onAdRequest is called on it without a check.
    adLoadListener.onAdRequest(buildDefaultAdInfo());
  }

  @Override
  protected void loadAd(Context context, AdRequest adRequest, AdLoadListener<AnyThinkRewardVideo> adLoadListener) {
    // Delegates the load to the AdManager singleton.
    AdManager.getInstance().loadRewardVideoAd(context, adRequest, adLoadListener);
  }

  private void setRewardListener(AnyThinkRewardVideo anyThinkRewardVideo,
      AdLoadListener<AnyThinkRewardVideo> adLoadListener) {
    // Nothing is attached when the wrap or its ATRewardVideoAd is null.
    if (anyThinkRewardVideo == null) {
      return;
    }
    final ATRewardVideoAd rewardVideoAd = anyThinkRewardVideo.getRewardVideoAd();
    if (rewardVideoAd == null) {
      return;
    }
    rewardVideoAd.setAdListener(new ATRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdLoaded from network", getRequestId());
        // Preloaded ads detach after loading; onCacheHit attaches a fresh listener to the cached
        // wrap.
        if (isPreload()) {
          rewardVideoAd.setAdListener(null);
        }
        // Null when the listener was attached by onCacheHit.
        if (adLoadListener != null) {
          adLoadListener.onAdLoaded(anyThinkRewardVideo, buildDefaultAdInfo(), false);
        }
      }

      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdFailed", getRequestId(),
            adError.printStackTrace());
        ToAdError tkAdError = new ToAdError(adError);
        ToAdInfo adInfo = buildDefaultAdInfo();
        // Null when the listener was attached by onCacheHit.
        if (adLoadListener != null) {
          adLoadListener.onAdError(tkAdError, adInfo);
        }
      }

      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdPlayStart", getRequestId());
        // Playback events pass the raw ATAdInfo to the wrap; the loader builds no ToAdInfo for
        // them.
        anyThinkRewardVideo.notifyPlayStart(atAdInfo);
      }

      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdPlayEnd", getRequestId());
        anyThinkRewardVideo.notifyPlayEnd(atAdInfo);
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdPlayFailed", getRequestId(),
            adError.printStackTrace());
        // A play failure goes to the wrap with both the error and the ad info, not to the
        // AdLoadListener.
        anyThinkRewardVideo.notifyPlayFailed(adError, atAdInfo);
      }

      @Override
      public void onRewardedVideoAdClosed(ATAdInfo entity) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdClosed", getRequestId());
        anyThinkRewardVideo.notifyClosed(entity);

      }

      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onRewardedVideoAdPlayClicked", getRequestId());
        anyThinkRewardVideo.notifyPlayClicked(entity);
      }

      @Override
      public void onReward(ATAdInfo entity) {
        TLog.i("ToSdk", "ToATRewardVideoAdLoader", "onReward", getRequestId());
        // The reward callback is handled like the other events: it is logged, then forwarded to
        // notifyReward with its ATAdInfo.
        anyThinkRewardVideo.notifyReward(entity);
      }

    });
  }

}
