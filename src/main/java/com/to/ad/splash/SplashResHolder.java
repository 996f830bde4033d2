/*
 * Static, mutable holder of background-image and progress resource IDs, each 0 until assigned.
 */
package com.to.ad.splash;

public class SplashResHolder {
    public static int sBgImgResId;
    public static int sProgressResId;
}
