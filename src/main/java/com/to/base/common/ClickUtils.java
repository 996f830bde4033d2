/*
 * Reports whether a call comes within 500 ms of the previous call, using one timestamp shared by
 * all callers.
 */
package com.to.base.common;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClickTime;
        // 时钟回拨（如测试中重置）时不算快速点击
        boolean fast = sLastClickTime > 0 && interval >= 0 && interval < MIN_INTERVAL;
        // Every call stores its time, even a rejected one, so steady rapid taps keep being
        // rejected.
        sLastClickTime = now;
        return fast;
    }
}
