/*
 * Receives a load's request start, then a loaded ad (possibly cached) or an error.
 */
package com.to.adsdk.loader.base;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface AdLoadListener<T> {
    void onAdError(ToAdError error, ToAdInfo adInfo);

    void onAdRequest(ToAdInfo adInfo);

    void onAdLoaded(T ad, ToAdInfo adInfo, boolean fromCache);
}
