/*
 * Contract a launch splash host implements: a continue hook, a no-ad flag, resource IDs and a
 * timeout.
 */
package com.to.ad.splash;

public interface ToLaunchSplashListener {
    void onGoNext();

    boolean isNoSplashAd();

    int getBgImgResId();

    int getProgressResId();

    int getLogoResId();

    int getNoAdLayoutResId();

    int getNoAdTimeOutInterval();
}
