/*
 * Wraps a loaded TTRewardVideoAd so it can be shown through the SDK's own
 * ToShowRewardVideoListener. showAd registers two SDK listeners, one for playback and reward
 * callbacks and one for app download progress, and then starts playback. Each callback becomes a
 * listener call carrying a freshly built ToAdInfo. Show, click, close and the download milestones
 * also become dot reports through reportAdEvent. The three boolean fields are never reset, so each
 * download milestone is reported at most once per wrapper instance, even across repeated showAd
 * calls.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TtAdLoader;
import com.to.tosdk.ToSdkAdDot;

public class RewardVideoAdWrap extends BaseRewardVideo {
    /**
     * A null value makes isValid false, and showAd calls into this object directly, so isValid
     * should be checked before showing.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Latches set on the first matching download callback, so repeated progress callbacks do not
     * send duplicate reports.
     */
    private boolean downloadStarted;
    private boolean downloadFinished;
    private boolean installed;

    public RewardVideoAdWrap(TTRewardVideoAd rewardVideoAd, AdRequest request) {
        super(request);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null;
    }

    /**
     * Called anew for every callback instead of being cached, using the request's trace id, source
     * ad id and use scene.
     */
    public ToAdInfo buildAdInfo() {
        return TtAdLoader.createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public void showAd(Activity context, ToShowRewardVideoListener rewardListener) {
        // Both listeners are set before showRewardVideoAd at the end of this method, so they are
        // in place when playback callbacks begin.
        rewardVideoAd.setRewardAdInteractionListener(
                new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The dot is sent before the listener runs. The single SDK show callback
                        // is forwarded twice, as onAdShow and as onRewardedVideoAdPlayStart.
                        reportAdEvent("9000000041");
                        if (rewardListener != null) {
                            rewardListener.onAdShow(buildAdInfo());
                        }
                        if (rewardListener != null) {
                            rewardListener.onRewardedVideoAdPlayStart(buildAdInfo());
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (rewardListener != null) {
                            rewardListener.onRewardedVideoAdPlayClicked(buildAdInfo());
                        }
                        // Unlike show and close, the click dot is sent after the listener has been
                        // notified.
                        reportAdEvent("9000000042");
                    }

                    @Override
                    public void onAdClose() {
                        reportAdEvent("9000000043");
                        if (rewardListener != null) {
                            rewardListener.onRewardedVideoAdClosed(buildAdInfo());
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (rewardListener != null) {
                            rewardListener.onRewardedVideoAdPlayEnd(buildAdInfo());
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (rewardListener != null) {
                            // The SDK passes no details to this callback, so the error is always a
                            // custom-type ToAdError with code "-9991" and a fixed message.
                            rewardListener.onRewardedVideoAdPlayFailed(buildAdInfo(), new ToAdError(ToAdError.TYPE_CUSTOM,
                                    String.valueOf(-9991), "ad render error"));
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The reward is forwarded only when the SDK verified it. rewardAmount,
                        // rewardName and the error fields are ignored, so a failed verification
                        // produces no callback at all.
                        if (rewardVerify && rewardListener != null) {
                            rewardListener.onReward(buildAdInfo());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });

        //激励视频下载监听
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // onDownloadActive fires repeatedly as progress changes, and the flag limits the
                // dot to the first call.
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportAdEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!downloadFinished) {
                    downloadFinished = true;
                    reportAdEvent("9000000045");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!installed) {
                    installed = true;
                    reportAdEvent("9000000046");
                }
            }
        });

        rewardVideoAd.showRewardVideoAd(context);
    }

    private void reportAdEvent(String event) {
        // Each dot carries the fixed type "14" and source "15" plus the request's trace, source
        // ad, scene and use-scene identifiers, and is handed to AdDotReporter.
        AdDotReporter.report(new ToSdkAdDot.Builder()
                .adTraceId(getTraceId())
                .adAction(event)
                .adType("14")
                .adSource("15")
                .adSourceAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene())
                .build());
    }
}
