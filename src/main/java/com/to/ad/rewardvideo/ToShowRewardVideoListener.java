/*
 * Interface with the seven display-phase rewarded-video events: show, reward, close, click, and
 * play start, end or failure. Implementers must define every one.
 */
package com.to.ad.rewardvideo;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * 激励视频展示阶段的回调
 */
public interface ToShowRewardVideoListener {

    void onAdShow(ToAdInfo toAdInfo);

    void onReward(ToAdInfo toAdInfo);

    void onRewardedVideoAdClosed(ToAdInfo toAdInfo);

    void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfo);

    void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfo);

    void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfo, ToAdError toAdError);

    void onRewardedVideoAdPlayStart(ToAdInfo toAdInfo);
}
