/*
 * Creates a GdtRewardVideo wrapper and the SDK reward video object, links them, starts the load
 * and reports the request. The SDK listener completes the load through onADLoad or onError. It
 * also forwards show, reward, click, completion and close events to the wrapper, each with the ad
 * info captured when loading began.
 */
package com.to.adsdk.loader.source;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.reward.GdtRewardVideo;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.Map;

public class RewardVideoAdLoader extends SourceAdLoader<GdtRewardVideo> {

    public RewardVideoAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        super(context, request, listener);
    }

    @Override
    protected void loadFromSource(AdLoadListener listener) {
        final GdtRewardVideo rewardVideo = new GdtRewardVideo(request);
        // Built once and reused by every playback callback; only onError builds a fresh one.
        final ToAdInfo adInfo = getAdInfo();

        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, getRequestId(), new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                TLog.i("ToSdk", "ToGDTRewardVideoAdLoader", "loadRewardVideoAd onRewardVideoAdLoad", getRequestId());
                // The load completes here, not when the video is cached, because onVideoCached
                // does nothing.
                listener.onAdLoaded(rewardVideo, adInfo, false);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // A show event is forwarded both as a show and as the start of playback.
                rewardVideo.onAdShow(adInfo);
                rewardVideo.onRewardedVideoAdPlayStart(adInfo);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The SDK's reward map is ignored; only the stored ad info is passed on.
                rewardVideo.onReward(adInfo);
            }

            @Override
            public void onADClick() {
                rewardVideo.onRewardedVideoAdPlayClicked(adInfo);
            }

            @Override
            public void onVideoComplete() {
                rewardVideo.onRewardedVideoAdPlayEnd(adInfo);
            }

            @Override
            public void onADClose() {
                rewardVideo.onRewardedVideoAdClosed(adInfo);
            }

            @Override
            public void onError(AdError adError) {
                TLog.e("ToSdk", "ToGDTRewardVideoAdLoader", "loadRewardVideoAd onAdError", adError.getErrorCode(), adError.getErrorMsg(), getRequestId());
                // TYPE_SOURCE makes reportError place the SDK code in the source error field
                // before the base loader tries the next item.
                listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }
        });
        // set reward video ad to sdk wrap
        rewardVideo.setRewardVideoAd(rewardVideoAD);
        // setRewardVideoAd runs first, so the wrapper already holds the SDK object when onADLoad
        // delivers it.
        rewardVideoAD.loadAD();
        // Sent after loadAD starts; this marks the key as loading in the base loader.
        listener.onAdRequest(getAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener listener) {
        AdManager.getInstance().loadRewardVideoAd(context, request, listener);
    }

}
