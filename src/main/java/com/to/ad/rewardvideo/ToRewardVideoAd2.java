/*
 * Shows a reward-video ad and passes its events on to a ToRewardVideoListener, or, when built from
 * a ToInterstitialAd, shows that interstitial instead. The first constructor keeps the ad wrapper
 * and the listener; the second sets isHook so that show hands everything to the interstitial. show
 * makes sure showRewardVideoAd runs on the UI thread. That method gives BaseRewardVideo.showAd an
 * anonymous listener that logs each event and forwards it when a listener is set. The close event
 * is forwarded at most once per instance.
 */
package com.to.ad.rewardvideo;

import android.app.Activity;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToInterstitialAd;
import com.to.adsdk.adwrap.reward.BaseRewardVideo;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;

public class ToRewardVideoAd2 {
    private static final String TAG = "ToRewardVideoAd2";
    /**
     * Latches on the first close callback so that repeated close events reach the listener only
     * once; nothing in this class clears it again.
     */
    private boolean isAdClosed = false;

    /**
     * Set only by the interstitial constructor; in that mode mRewardVideoAdWrap and
     * mToRewardVideoListener stay null.
     */
    private boolean isHook = false;
    private ToInterstitialAd mToInterstitialAd;

    private BaseRewardVideo mRewardVideoAdWrap;
    private ToRewardVideoListener mToRewardVideoListener;

    public ToRewardVideoAd2(BaseRewardVideo rewardVideoAdWrap, ToRewardVideoListener listener) {
        mRewardVideoAdWrap = rewardVideoAdWrap;
        mToRewardVideoListener = listener;
    }

    public ToRewardVideoAd2(ToInterstitialAd toInterstitialAd) {
        isHook = true;
        mToInterstitialAd = toInterstitialAd;
    }

    public void show(Activity activity) {
        // In interstitial mode the null-activity check below does not apply, and the reward-video
        // path is skipped.
        if (isHook && null != mToInterstitialAd) {
            mToInterstitialAd.show(activity);
            return;
        }

        // A null activity or a missing ad wrapper makes show a silent no-op; no listener callback
        // reports it.
        if (null == activity) return;

        if (null == mRewardVideoAdWrap) return;

        // Calls from a worker thread are posted with runOnUiThread so that showAd always runs on
        // the main thread; calls already on it run directly.
        if (ThreadUtils.isMainThread()) {
            showRewardVideoAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
        }
    }

    private void showRewardVideoAd(Activity activity) {
        // Each override logs and forwards to the listener method of the same name (onAdShow maps
        // to onAdShown). When the listener is null, events are dropped after logging.
        mRewardVideoAdWrap.showAd(activity, new ToShowRewardVideoListener() {
            @Override
            public void onAdShow(ToAdInfo toAdInfo) {
                TLog.d("ToSdk", TAG, "onAdShow");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onAdShown(toAdInfo);
                }
            }

            @Override
            public void onReward(ToAdInfo toAdInfo) {
                TLog.d("ToSdk", TAG, "onReward");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onReward(toAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ToAdInfo toAdInfo) {
                if (!isAdClosed) {
                    isAdClosed = true;
                    TLog.d("ToSdk", TAG, "onRewardedVideoAdClosed");

                    if (null != mToRewardVideoListener) {
                        mToRewardVideoListener.onRewardedVideoAdClosed(toAdInfo);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ToAdInfo toAdInfo) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayClicked");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayClicked(toAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ToAdInfo toAdInfo) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayEnd");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayEnd(toAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(ToAdInfo toAdInfo, ToAdError toAdError) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayFailed");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayFailed(toAdInfo, toAdError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ToAdInfo toAdInfo) {
                TLog.d("ToSdk", TAG, "onRewardedVideoAdPlayStart");

                if (null != mToRewardVideoListener) {
                    mToRewardVideoListener.onRewardedVideoAdPlayStart(toAdInfo);
                }
            }
        });
    }
}
