/*
 * Fills an interstitial slot without any platform ad: isValid always holds, and showAd displays
 * nothing but at once calls onInterstitialAdClose with empty-source ad info.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AdInfoFactory;

public class PassthroughInterstitialWrap extends BaseInterstitialWrap {

    public PassthroughInterstitialWrap(AdRequest request) {
        super(request);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity, ToShowInterstitialListener listener) {
        // A null listener makes showAd a no-op.
        if (listener != null) {
            listener.onInterstitialAdClose(AdInfoFactory.createEmptySourceAdInfo(getTraceId(), getUseScene()));
        }
    }
}
