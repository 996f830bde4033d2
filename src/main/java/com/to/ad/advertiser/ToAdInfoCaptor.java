/*
 * Static hooks that take an ad result for an interstitial or a splash placement. Each returns at
 * once on a null result (splash also on a null container), otherwise reads the result's ad source
 * and compares it with a fixed code.
 */
package com.to.ad.advertiser;

import android.view.ViewGroup;

import com.to.ad.ToAdInfo;

/**
 * 用来捕获 advertiserInfo
 */
public class ToAdInfoCaptor {

    /**
     * 插屏
     */
    public static void takeInterstitialAdvertiserInfo(String posId, ToAdInfo result) {
        if (result == null) {
            return;
        }
        String adSource = result.getAdSource();
        if ("22".equals(adSource)) {
        }
    }


    /**
     * 开屏
     */
    public static void takeSplashAdvertiserInfo(String posId, ToAdInfo result, ViewGroup adContainer) {
        // Splash needs both the result and the container it would be shown in.
        if (result == null || adContainer == null) {
            return;
        }
        String adSource = result.getAdSource();
        if ("22".equals(adSource)) {
        }
    }

}
