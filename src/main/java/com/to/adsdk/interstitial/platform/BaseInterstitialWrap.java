/*
 * Common parent of every interstitial wrapper here: the request goes to AdWrapBase, and each
 * platform must supply its own showAd.
 */
package com.to.adsdk.interstitial.platform;

import android.app.Activity;

import com.to.ad.interstitial.ToShowInterstitialListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

public abstract class BaseInterstitialWrap extends AdWrapBase {

    public BaseInterstitialWrap(AdRequest request) {
        super(request);
    }

    public abstract void showAd(Activity activity, ToShowInterstitialListener listener);

}
