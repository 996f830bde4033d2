/*
 * Loads a Kuaishou reward video for one ad request and reports the outcome to an AdLoadListener.
 * loadFromSource builds a KsScene from the position id and asks the SDK load manager for reward
 * video ads. Its anonymous listener turns an SDK error into a source error and wraps the first
 * loaded ad in KsRewardVideo, each with a ToAdInfo from buildAdInfo. loadAd instead sends a new
 * request through AdManager's reward video path.
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.reward.KsRewardVideo;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

/**
 * 快手激励视频
 */
public class KsRewardVideoAdLoader extends AbstractKsAdLoader<KsRewardVideo> {

    public KsRewardVideoAdLoader( Context context, AdRequest request, AdLoadListener adListener) {
        super(context, request, adListener);
    }

    /**
     * Same flow as the interstitial loader but for reward video; onRequestResult is ignored.
     */
    @Override
    protected void loadFromSource(final AdLoadListener adListener) {
        // getPosId parses the request id through KsAdLoader; the scene is built from that id
        // alone.
        KsScene scene = new KsScene.Builder(getPosId()).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                TLog.d("ToSdk", "ToKSRewardVideoAdLoader", "loadRewardVideoAd", "onError", code, msg, getRequestId());
                // The SDK code is turned into a string and the message is passed on as it is, e.g.
                // code 5 becomes "5".
                adListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(code), msg), buildAdInfo());
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty result is a "-9996" error. Ads after the first are dropped.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ad = list.get(0);
                    // The wrap takes the ad and the loader's request; the false flag is passed the
                    // same way by every loader here.
                    adListener.onAdLoaded(new KsRewardVideo(ad,request), buildAdInfo(), false);
                } else {
                    adListener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), buildAdInfo());
                }
            }
        });
        // Reported only after the async request has been issued.
        adListener.onAdRequest(buildAdInfo());
    }


    @Override
    protected void loadAd( Context context, AdRequest request, AdLoadListener adListener) {
        // Uses the context, request and listener given as arguments, not the loader's own fields,
        // and hands them to AdManager.
        AdManager.getInstance().loadRewardVideoAd(context, request, adListener);
    }
}
