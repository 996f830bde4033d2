/*
 * A reward-video wrapper backed by no network ad: isValid is always true, and showAd at once
 * reports play end, reward and close, all with one empty-source info built from the trace id and
 * use scene. No tracking dot is sent.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AdInfoFactory;

public class DirectRewardVideo extends BaseRewardVideo {
    public DirectRewardVideo(AdRequest adRequest) {
        super(adRequest);
    }


    @Override
    public void showAd(Activity activity, ToShowRewardVideoListener listener) {
        // No ad is shown: end, reward and close are reported right away
        if (listener != null) {
            ToAdInfo adInfo = AdInfoFactory.createEmptySourceAdInfo(getTraceId(), getUseScene());
            listener.onRewardedVideoAdPlayEnd(adInfo);
            listener.onReward(adInfo);
            listener.onRewardedVideoAdClosed(adInfo);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
