/*
 * Callbacks the wrappers use to report clicks, closes, errors and a rendered view with its
 * position; onViewRender does nothing unless overridden.
 */
package com.to.adsdk.nativead;

import android.view.View;

import com.to.ad.ToAdError;

public abstract class NativeAdListener{
    public abstract void onAdClicked(View view);
    public abstract void onAdClosed();
    public abstract void onAdError(ToAdError adError);
    public void onViewRender(View view, int index){};
}
