/*
 * Host callback for the card red packet. Three methods report the outcome: success with the card
 * balance and amount, failure with a message, and cancel. The rest mirror the rewarded video ad's
 * events, from loaded and shown through play start, click, end or failure, to reward and close.
 */
package com.to.withdraw2;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;

/**
 * 福利卡红包回调，同时转发激励视频的广告事件
 */
public interface ToCardRewardCallback {
    void onCardRewardSuccess(float cardBalance, float amount);

    void onCardRewardFailed(String message);

    void onCardRewardCancel();

    void onRewardedVideoAdShown(ToAdInfo adInfo);

    void onRewardedVideoAdReward(ToAdInfo adInfo);

    void onRewardedVideoAdClosed(ToAdInfo adInfo);

    void onRewardedVideoAdFailed(ToAdError adError, ToAdInfo adInfo);

    void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isVideo);

    void onRewardedVideoAdPlayClicked(ToAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ToAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError);

    void onRewardedVideoAdPlayStart(ToAdInfo adInfo);
}
