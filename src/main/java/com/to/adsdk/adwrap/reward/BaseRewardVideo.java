/*
 * Abstract base for reward-video wrappers: it passes the AdRequest up to AdWrapBase and makes each
 * subclass implement showAd.
 */
package com.to.adsdk.adwrap.reward;

import android.app.Activity;

import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

public abstract class BaseRewardVideo extends AdWrapBase {
    public BaseRewardVideo(AdRequest adRequest) {
        super(adRequest);
    }

    public abstract void showAd(Activity activity, ToShowRewardVideoListener listener);
}
