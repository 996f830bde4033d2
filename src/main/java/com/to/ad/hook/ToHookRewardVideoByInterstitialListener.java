/*
 * Lets an interstitial ad stand in for a rewarded video. Each interstitial callback forwards to
 * the matching ToRewardVideoListener method, and a loaded interstitial is wrapped in a
 * ToRewardVideoAd2. Every forward is skipped when the wrapped listener is null. isAdClosed is the
 * only state. It lets close handling run once per instance, so reusing an instance for a second ad
 * would suppress that ad's reward and close.
 */
package com.to.ad.hook;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToInterstitialAd;
import com.to.ad.interstitial.ToInterstitialListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;

/**
 * 用插屏广告替代激励视频：把插屏的回调转成激励视频的回调。
 * 插屏没有奖励事件，关闭时先回调 onReward 再回调关闭（只回调一次）。
 */
public class ToHookRewardVideoByInterstitialListener extends ToInterstitialListener {

    private final ToRewardVideoListener mRewardVideoListener;
    /**
     * Set on the first close; never reset.
     */
    private boolean isAdClosed;

    public ToHookRewardVideoByInterstitialListener(ToRewardVideoListener rewardVideoListener) {
        mRewardVideoListener = rewardVideoListener;
    }

    @Override
    public void onInterstitialAdRequest(ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardedVideoAdRequest(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdLoaded(ToInterstitialAd interstitialAd, ToAdInfo toAdInfo, boolean isCache) {
        if (mRewardVideoListener != null) {
            // The rewarded listener receives a rewarded-video handle backed by the interstitial,
            // so its show path drives the interstitial.
            mRewardVideoListener.onRewardedVideoAdLoaded(new ToRewardVideoAd2(interstitialAd), toAdInfo, isCache);
        }
    }

    @Override
    public void onInterstitialAdFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardedVideoAdFailed(toAdError, toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdShow(ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            // Interstitial show maps to onAdShown, the rewarded listener's display event.
            mRewardVideoListener.onAdShown(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdClicked(ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardedVideoAdPlayClicked(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdClose(ToAdInfo toAdInfo) {
        // A repeated close from the interstitial stops here, so the reward is granted at most
        // once.
        if (isAdClosed) {
            return;
        }
        // The flag is set even when the listener is null, so later closes stay ignored.
        isAdClosed = true;
        if (mRewardVideoListener != null) {
            // onReward runs before onRewardedVideoAdClosed, so a listener that finalizes state on
            // close has already received the reward.
            mRewardVideoListener.onReward(toAdInfo);
            mRewardVideoListener.onRewardedVideoAdClosed(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardedVideoAdPlayStart(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(ToAdInfo toAdInfo) {
        if (mRewardVideoListener != null) {
            mRewardVideoListener.onRewardedVideoAdPlayEnd(toAdInfo);
        }
    }

    @Override
    public void onInterstitialAdVideoError(ToAdInfo toAdInfo, ToAdError toAdError) {
        if (mRewardVideoListener != null) {
            // The interstitial's (info, error) argument order is passed through unchanged, unlike
            // the (error, info) order of the load-failure forward.
            mRewardVideoListener.onRewardedVideoAdPlayFailed(toAdInfo, toAdError);
        }
    }
}
