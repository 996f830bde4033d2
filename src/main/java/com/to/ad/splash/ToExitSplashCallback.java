/*
 * Single-method callback invoked through onExit, with no arguments or result.
 */
package com.to.ad.splash;

/**
 * 退出闪屏结束（或未展示）时回调
 */
public interface ToExitSplashCallback {

    void onExit();
}
