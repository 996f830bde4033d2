/*
 * Adapts an already loaded ATInterstitial to the SDK's interstitial contract. showAd stores the
 * caller's listener and shows the ad, or sends an immediate video error when the ad is not ready.
 * The handle methods are entry points that must be called from outside with the platform's own
 * events, and each turns an event into a listener call, an event report or both. The listener is
 * shared state, so events that arrive before showAd are still reported but reach no listener.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.advertiser.ToAdInfoCaptor;
import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.tosdk.ToSdkAdDot;

public class AnythinkInterstitialWrap extends BaseInterstitialWrap {

    /**
     * May be null; isValid and showAd both treat null as not ready.
     */
    private ATInterstitial interstitial;
    private ToShowInterstitialListener listener;

    public AnythinkInterstitialWrap(ATInterstitial interstitial, AdRequest request) {
        super(request);
        this.interstitial = interstitial;
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        this.listener = listener;
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show(activity);
        } else {
            if (this.listener != null) {
                // Passes null ad info, so the built ToAdInfo has no network fields; callers can
                // check isValid first to avoid this path.
                this.listener.onInterstitialAdVideoError(buildAdInfo(null), new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    @Override
    public boolean isValid() {
        return interstitial != null && interstitial.isAdReady();
    }

    public ATInterstitial getInterstitial() {
        return interstitial;
    }

    public void handleClick(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onInterstitialAdClicked(buildAdInfo(adInfo));
        }
        reportEvent("9000000042", adInfo);
    }

    public void handleClose(ATAdInfo adInfo) {
        // Click and show report after the listener runs, while close reports first, so a close is
        // recorded even if the listener throws.
        reportEvent("9000000043", adInfo);
        if (listener != null) {
            listener.onInterstitialAdClose(buildAdInfo(adInfo));
        }
    }

    public void handleError(AdError adError) {
        if (listener != null) {
            // Nothing is reported here, unlike click, show and close.
            listener.onInterstitialAdVideoError(buildAdInfo(null), new ToAdError(adError));
        }
    }

    public void handleShow(ATAdInfo adInfo) {
        ToAdInfo toAdInfo = buildAdInfo(adInfo);
        if (listener != null) {
            listener.onInterstitialAdShow(toAdInfo);
        }
        reportEvent("9000000041", adInfo);
        // Records the same ToAdInfo the listener saw, under this wrapper's scene id.
        ToAdInfoCaptor.takeInterstitialAdvertiserInfo(getSceneId(), toAdInfo);
    }

    public void handleVideoEnd(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onInterstitialAdVideoEnd(buildAdInfo(adInfo));
        }
    }

    public void handleVideoStart(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onInterstitialAdVideoStart(buildAdInfo(adInfo));
        }
    }

    private ToAdInfo buildAdInfo(ATAdInfo atAdInfo) {
        return AnythinkAdLoader.getInstance().buildAdInfo(getTraceId(), getSourceAdId(), getUseScene(), atAdInfo);
    }

    public void reportEvent(String adAction, ATAdInfo adInfo) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(adAction)
                .adPlatform("2")
                .adType("13")
                .adTraceId(getTraceId())
                .adPlatformAdId(getSourceAdId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene());
        // Without platform info only the request-level fields are sent; with it, eCPM is truncated
        // to an int, so 12.7 becomes 12.
        if (adInfo != null) {
            builder.adSource(String.valueOf(adInfo.getNetworkFirmId()))
                    .adSourceAdId(adInfo.getNetworkPlacementId())
                    .adWaterFallIndex(adInfo.getAdsourceIndex())
                    .adEcpm((int) adInfo.getEcpm());
        }
        AdDotReporter.report(builder.build());
    }
}
