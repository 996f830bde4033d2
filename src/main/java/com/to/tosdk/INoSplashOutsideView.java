/*
 * Marker interface that adds nothing to INoInternalSplashAd.
 */
package com.to.tosdk;

public interface INoSplashOutsideView extends INoInternalSplashAd {
}
