/*
 * Banner ad event hooks for load (with the banner and a cache flag), failure, show, click, close,
 * destroy, and auto-refresh success or failure. Each hook receives the ToAdInfo of the ad
 * involved.
 */
package com.to.ad.banner;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * 横幅广告回调，所有方法默认空实现，按需覆写
 */
public abstract class ToBannerAdListener {

    public void onBannerLoaded(ToBannerAd bannerAd, ToAdInfo toAdInfo, boolean isCache) {
    }

    public void onBannerFailed(ToAdError toAdError, ToAdInfo toAdInfo) {
    }

    public void onBannerShow(ToAdInfo toAdInfo) {
    }

    public void onBannerClicked(ToAdInfo toAdInfo) {
    }

    public void onBannerClose(ToAdInfo toAdInfo) {
    }

    public void onBannerDestroy(ToAdInfo toAdInfo) {
    }

    public void onBannerAutoRefreshed(ToAdInfo toAdInfo) {
    }

    public void onBannerAutoRefreshFail(ToAdError toAdError, ToAdInfo toAdInfo) {
    }
}
