/*
 * Builds and drives a UnifiedInterstitialAD for one request, turning its callbacks into load
 * results, listener calls and event reports. The constructor only creates the ad and its listener;
 * loadAd must follow, and it picks normal or full-screen mode from JSON carried in the request, a
 * choice that showAd then repeats. Load outcomes go to the AdLoadListener given at construction,
 * while display events go to the ToShowInterstitialListener that showAd stores, so events fired
 * before showAd are only logged and reported.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtInterstitialWrap extends BaseInterstitialWrap {

    private UnifiedInterstitialAD ad;
    private ToShowInterstitialListener listener;
    /**
     * Set only by loadAd and read by showAd, so showing before loading uses the normal mode.
     */
    private boolean fullScreen = false;

    public GdtInterstitialWrap(Activity activity, AdRequest request, AdLoadListener loadListener) {
        super(request);

        ad = new UnifiedInterstitialAD(activity, getSourceAdId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADReceive", request);
                // Hands this wrapper and its ad info to the load listener as soon as the ad is
                // received; the media listener below is attached only afterwards.
                loadListener.onAdLoaded(GdtInterstitialWrap.this, getAdInfo(), false);

                // 2 为视频类型，需要设置播放监听
                if (ad.getAdPatternType() == 2) {
                    // Only video start, completion and error reach the caller; the other media
                    // events are logged and dropped.
                    ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long videoDuration) {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoStart");
                            if (listener != null) {
                                listener.onInterstitialAdVideoStart(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoComplete");
                            if (listener != null) {
                                listener.onInterstitialAdVideoEnd(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoError", adError.getErrorCode(), adError.getErrorMsg());
                            if (listener != null) {
                                listener.onInterstitialAdVideoError(getAdInfo(), new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoPageClose");
                        }
                    });
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                TLog.e("ToSdk", "GDTInterstitialWrap", "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getSourceAdId());
                // A failed load goes only to the load listener, as a TYPE_SOURCE error carrying
                // the platform code and message; the show listener never hears of it.
                loadListener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }

            @Override
            public void onADOpened() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADOpened", request);
            }

            @Override
            public void onADExposure() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADExposure", request);
                if (listener != null) {
                    // Exposure, not onADOpened, counts as the show: it notifies the listener and
                    // reports the show action.
                    listener.onInterstitialAdShow(getAdInfo());
                }

                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADClicked", request);
                if (listener != null) {
                    listener.onInterstitialAdClicked(getAdInfo());
                }

                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADLeftApplication", request);
            }

            @Override
            public void onADClosed() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onADClosed", request);
                // Close notifies the listener before reporting, the reverse of the order used by
                // the other wrappers in this package.
                if (listener != null) {
                    listener.onInterstitialAdClose(getAdInfo());
                }

                reportEvent("9000000043");
            }

            @Override
            public void onVideoCached() {
                TLog.i("ToSdk", "GDTInterstitialWrap", "onVideoCached", request);
            }
        });
    }

    @Override
    public boolean isValid() {
        // Validity is left to UnifiedInterstitialAD.isValid.
        return ad != null && ad.isValid();
    }

    public void loadAd() {
        if (request != null) {
            // The extra JSON is read from the item image url field of the request; an empty value
            // skips parsing.
            String extra = request.getItemImageUrl();
            JSONObject extraJsonObject = null;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    extraJsonObject = new JSONObject(extra);
                } catch (JSONException e) {
                    // Unparsable JSON is only printed, leaving fullScreen unchanged, so the load
                    // falls back to the mode set last time, normal on a first load.
                    e.printStackTrace();
                }
            }
            if (extraJsonObject != null) {
                // Only the value 1 selects full screen; optInt gives 0 for a missing key, so
                // {"isFullScreenVideo":1} loads full screen while {} or a value of 2 loads normal.
                fullScreen = extraJsonObject.optInt("isFullScreenVideo") == 1;
            }
        }

        if (fullScreen) {
            ad.loadFullScreenAD();
        } else {
            ad.loadAD();
        }
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        // The mode must match the load call: a full-screen load is shown with showFullScreenAD, a
        // normal one with show.
        this.listener = listener;
        if (fullScreen) {
            ad.showFullScreenAD(activity);
        } else {
            ad.show(activity);
        }
    }

    public ToAdInfo getAdInfo() {
        // Built from the trace id, source ad id and use scene alone, on every call.
        return GdtAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene());
    }

    private void reportEvent(String action) {
        // Event reports go through the loader with ad type "13" and the whole request.
        GdtAdLoader.getInstance().reportAdEvent(action, "13", request);
    }

}
