/*
 * Holds a cached ad through a soft reference, with its ad info, so the ad can be reclaimed and
 * getAd then returns null.
 */
package com.to.adsdk.loader.base;

import com.to.ad.ToAdInfo;

import java.lang.ref.SoftReference;

public class CacheEntry<T> {
    public SoftReference<T> reference;
    public ToAdInfo adInfo;

    public CacheEntry(T t, ToAdInfo adInfo) {
        this.reference = new SoftReference<>(t);
        this.adInfo = adInfo;
        System.currentTimeMillis();
    }

    protected T getAd() {
        return reference != null ? reference.get() : null;
    }
}
