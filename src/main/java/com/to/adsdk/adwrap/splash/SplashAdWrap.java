/*
 * Common base for splash wraps, holding the AdRequest through AdWrapBase and requiring each ad
 * source to implement showing into a container.
 */
package com.to.adsdk.adwrap.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

/**
 * Splash广告的Wrap
 */
public abstract class SplashAdWrap extends AdWrapBase {

    public SplashAdWrap(AdRequest request) {
        super(request);
    }

    public abstract void show(Activity activity, ViewGroup viewGroup);
}
