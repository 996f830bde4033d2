/*
 * Adapts a loaded AnyThink rewarded video to the SDK's common reward listener. showAd stores the
 * caller's listener and then either shows the ad or reports a play failure. The public notify
 * methods turn each platform ATAdInfo into a ToAdInfo through AnythinkAdLoader and pass the event
 * to that stored listener. Play start, click and close also send a tracking dot, whether or not a
 * listener is set. Readiness is checked live through isAdReady, in both showAd and isValid.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.tosdk.ToSdkAdDot;

public class AnyThinkRewardVideo extends BaseRewardVideo {

    private ATRewardVideoAd rewardVideoAd;
    /**
     * Set only by showAd, so a notify call made before it finds null and skips the callback.
     */
    private ToShowRewardVideoListener listener;

    public AnyThinkRewardVideo(ATRewardVideoAd rewardVideoAd, AdRequest adRequest) {
        super(adRequest);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void showAd(Activity activity, ToShowRewardVideoListener listener) {
        this.listener = listener;
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
            if (this.listener != null) {
                // Show is reported as soon as show() returns, with info built from a null ATAdInfo
                // instead of waiting for a platform event.
                this.listener.onAdShow(toAdInfo(null));
            }
        } else {
            if (this.listener != null) {
                // A missing or not-ready ad becomes a custom-type failure with the code string
                // -9992 and no platform info.
                this.listener.onRewardedVideoAdPlayFailed(toAdInfo(null), new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public void notifyReward(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onReward(toAdInfo(adInfo));
        }
    }

    public void notifyClosed(ATAdInfo adInfo) {
        // Close sends its dot before the callback, while click and play start send theirs after
        // it.
        reportDot("9000000043", adInfo);
        if (listener != null) {
            listener.onRewardedVideoAdClosed(toAdInfo(adInfo));
        }
    }

    public void notifyPlayClicked(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayClicked(toAdInfo(adInfo));
        }
        reportDot("9000000042", adInfo);
    }

    public void notifyPlayEnd(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayEnd(toAdInfo(adInfo));
        }
    }

    public ATRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void notifyPlayStart(ATAdInfo adInfo) {
        if (listener != null) {
            ToAdInfo toAdInfo = AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), adInfo);
            listener.onRewardedVideoAdPlayStart(toAdInfo);
        }
        reportDot("9000000041", adInfo);
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    public void notifyPlayFailed(AdError adError, ATAdInfo adInfo) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayFailed(toAdInfo(adInfo), new ToAdError(adError));
        }
    }


    private ToAdInfo toAdInfo(ATAdInfo adInfo) {
        return AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), adInfo);
    }

    public void reportDot(String adAction, ATAdInfo adInfo) {
        // Platform and ad type are fixed strings. The network fields are added only when adInfo is
        // non-null, so a null info yields a dot that carries just the request data.
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(adAction)
                .adPlatform("2")
                .adType("14")
                .adTraceId(getTraceId())
                .adPlatformAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene());

        if (adInfo != null) {
            // The cast drops any fractional part, e.g. an eCPM of 12.9 is reported as 12.
            int ecpm = (int) adInfo.getEcpm();
            builder.adSource(String.valueOf(adInfo.getNetworkFirmId()))
                    .adSourceAdId(adInfo.getNetworkPlacementId())
                    .adWaterFallIndex(adInfo.getAdsourceIndex())
                    .adEcpm(ecpm);
        }

        ToSdkAdDot tosdkDot = builder.build();
        AdDotReporter.report(tosdkDot);
    }
}
