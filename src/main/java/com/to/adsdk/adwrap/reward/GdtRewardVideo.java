/*
 * Wraps a GDT RewardVideoAD and implements ToShowRewardVideoListener itself, so platform events
 * delivered to this object are relayed to the listener passed to showAd. The ad is supplied
 * through setRewardVideoAd after construction, and it must be set before showAd, which calls
 * showAD on it directly. Show, click and close also report a tracking dot with source 8 and the
 * placement id taken from the request. isValid rejects an ad that is absent, already shown or
 * expired.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.tosdk.ToSdkAdDot;

public class GdtRewardVideo extends BaseRewardVideo implements ToShowRewardVideoListener {

    private RewardVideoAD rewardVideoAd;
    /**
     * Null until showAd runs; events that arrive earlier still send their dots but reach no
     * listener.
     */
    private ToShowRewardVideoListener rewardListener;

    private String placementId;

    public GdtRewardVideo(AdRequest adRequest) {
        super(adRequest);
        // Captured once from the request here; every dot uses this copy.
        this.placementId = getSourceAdId();
    }

    @Override
    public void onAdShow(ToAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onAdShow(adInfo);
        }
        reportDot("9000000041");
    }


    @Override
    public void onReward(ToAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onReward(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
        // The close dot goes out before the callback, unlike show and click, which report after
        // forwarding.
        reportDot("9000000043");
        if (rewardListener != null) {
            rewardListener.onRewardedVideoAdClosed(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onRewardedVideoAdPlayClicked(adInfo);
        }
        reportDot("9000000042");
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onRewardedVideoAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError) {
        if (rewardListener != null) {
            rewardListener.onRewardedVideoAdPlayFailed(adInfo, adError);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onRewardedVideoAdPlayStart(adInfo);
        }
    }

    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public boolean isValid() {
        if (rewardVideoAd == null) {
            return false;
        }
        // Any validity state other than the two checked below counts as usable.
        VideoAdValidity validity = rewardVideoAd.checkValidity();
        //已经展示过或者过期
        return !VideoAdValidity.SHOWED.equals(validity) && !VideoAdValidity.OVERDUE.equals(validity);
    }

    @Override
    public void showAd(Activity activity, ToShowRewardVideoListener listener) {
        rewardListener = listener;
        // Without a preceding setRewardVideoAd call this throws a NullPointerException.
        rewardVideoAd.showAD(activity);
    }


    private void reportDot(String adAction) {
        ToSdkAdDot tosdkDot = new ToSdkAdDot.Builder()
                .adTraceId(getTraceId())
                .adAction(adAction)
                .adType("14")
                .adSource("8")
                .adSourceAdId(placementId)
                .adSceneId(getSceneId())
                .adUseScene(getUseScene())
                .build();
        AdDotReporter.report(tosdkDot);
    }
}
