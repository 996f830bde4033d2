/*
 * Debug, info and warn lines print only while sShowLog is on, which starts false; error lines
 * always print.
 */
package com.to.base.common;

import android.util.Log;

/**
 * 日志工具：把多个参数用 ", " 连接后输出到 logcat
 */
public class TLog {

    private static boolean sShowLog;

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setIsShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static void d(String tag, Object... parts) {
        if (sShowLog) Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        if (sShowLog) Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        if (sShowLog) Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /**
     * Parts go through StringBuilder.append, so null shows as "null"; ("a", 1) gives "a, 1".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(part);
        }
        return sb.toString();
    }
}
