/*
 * Lazily created single instance; getInstance is synchronized so only one is made, and init writes
 * an info log entry.
 */
package com.to.base.common;

import android.content.Context;

/**
 * 日志采集（config.logEnable 时由 BaseToSdk 初始化）
 */
public class LogHelper {

    private static LogHelper sInstance;

    private LogHelper() {
    }

    public static synchronized LogHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new LogHelper();
        return sInstance;
    }

    public void init() {
        TLog.i("ToSdk", "LogHelper", "init");
    }
}
