/*
 * Wraps a KsRewardVideoAd. On showAd it installs an interaction listener that maps each platform
 * callback onto the SDK's reward listener, then starts playback. Every callback builds a fresh
 * ToAdInfo from the trace id, source ad id and use scene, because the platform callbacks carry no
 * ad details. Play start, click and page dismiss also report a dot through KsAdLoader with ad type
 * 14.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.KsAdLoader;

public class KsRewardVideo extends BaseRewardVideo {

    private KsRewardVideoAd rewardVideoAd;

    public KsRewardVideo(KsRewardVideoAd ksRewardVideoAd,AdRequest adRequest) {
        super(adRequest);
        this.rewardVideoAd = ksRewardVideoAd;
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    public ToAdInfo getAdInfo() {
        return KsAdLoader.getInstance().createAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    @Override
    public void showAd(Activity activity, ToShowRewardVideoListener rewardListener) {
        // Registered before showRewardVideoAd so that no event fired during display is missed.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdPlayClicked(getAdInfo());
                }
                reportDot("9000000042");
            }

            @Override
            public void onPageDismiss() {
                // Dismiss reports before the close callback, while click reports after it.
                reportDot("9000000043");
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdClosed(getAdInfo());
                }
            }

            @Override
            public void onRewardVerify() {
                if (rewardListener != null) {
                    rewardListener.onReward(getAdInfo());
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdPlayEnd(getAdInfo());
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (rewardListener != null) {
                    // Both numbers become strings, e.g. code 3 with extra 100 gives an error code
                    // of 3 and a message of 100.
                    rewardListener.onRewardedVideoAdPlayFailed(getAdInfo(), new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), String.valueOf(extra)));
                }
            }

            @Override
            public void onVideoPlayStart() {
                reportDot("9000000041");
                // Playback start is the only place onAdShow fires here, and both callbacks share
                // one info object.
                if (rewardListener != null) {
                    ToAdInfo adInfo = getAdInfo();
                    rewardListener.onAdShow(adInfo);
                    rewardListener.onRewardedVideoAdPlayStart(adInfo);
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activity, null);
    }

    private void reportDot(String action) {
        // Uses the request field inherited from the base wrapper.
        KsAdLoader.getInstance().reportAction(action, "14", request);
    }
}
