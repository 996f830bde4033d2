package com.to.tosdk;

/**
 * Activities implementing this marker get no in-app splash when the app returns from Home.
 */
public interface INoInternalSplashAd {
}
