/*
 * Requests a reward video from the Toutiao SDK and reports it to an AdLoadListener. loadFromSource
 * builds the AdSlot inline from the request id, a screen-sized express view in dp, the device id
 * and a fixed orientation. It passes the slot to a TTAdNative created from the loader's context.
 * The anonymous listener either wraps the single loaded ad in RewardVideoAdWrap or turns an SDK
 * error into a TYPE_SOURCE error, each with a ToAdInfo from buildAdInfo, and onAdRequest follows
 * the load call. loadAd sends a new request through AdManager's reward video path.
 */
package com.to.adsdk.loader.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.reward.RewardVideoAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.base.common.UnitUtils;

/**
 * 头条激励视频
 */
public class TtRewardVideoAdLoader extends AbstractTtAdLoader<RewardVideoAdWrap> {

    public TtRewardVideoAdLoader( Context context, AdRequest request,
                                  AdLoadListener adListener) {
        super(context, request, adListener);
    }

    /**
     * The TTAdNative is used once inline and is not kept, so each call to this method creates a
     * new one.
     */
    @Override
    protected void loadFromSource(final AdLoadListener adListener) {

        // Reward slot: the device id serves as user id, orientation is fixed at 1, and no ad count
        // or image size is set.
        TTAdSdk.getAdManager().createAdNative(this.context)
                .loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(getRequestId())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(UnitUtils.px2dip(UnitUtils.SCREEN_WIDTH), UnitUtils.px2dip(UnitUtils.SCREEN_HEIGHT))
                        .setUserID(MachineUtils.getDeviceId(context))// 用户id
                        .setOrientation(1)// 方向
                        .build(), new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The SDK hands over one ad instead of a list. There is therefore no empty
                        // check and no "-9996" path in this loader, and failures reach the
                        // listener only through onError.
                        TLog.i("ToSdk", "ToTTRewardVideoAdLoader", "loadAdFromPlatform onRewardVideoAdLoad", getRequestId());
                        // The ad is wrapped as soon as it loads, without waiting for
                        // onRewardVideoCached.
                        RewardVideoAdWrap videoAdWrap = new RewardVideoAdWrap(ad, request);
                        adListener.onAdLoaded(videoAdWrap, buildAdInfo(), false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        TLog.e("ToSdk", "ToTTRewardVideoAdLoader", "loadAdFromPlatform onAdError", code, msg, getRequestId());
                        // The SDK code becomes a string, e.g. code 5 becomes "5", and the message
                        // is passed on unchanged.
                        adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
                    }

                    // Cache completion is ignored.
                    @Override
                    public void onRewardVideoCached() {

                    }

                });

        // Sent after the async request is handed to the SDK.
        adListener.onAdRequest(buildAdInfo());
    }

    @Override
    protected void loadAd( Context context, AdRequest request, AdLoadListener adListener) {
        // Uses the context, request and listener given as arguments, not the loader's own fields,
        // and hands them to AdManager.
        AdManager.getInstance().loadRewardVideoAd(context, request, adListener);
    }


}
