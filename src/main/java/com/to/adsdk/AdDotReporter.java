/*
 * Builds trace ids for ad requests and submits ToSdkAdDot events through SdkApi.submitDotAction.
 */
package com.to.adsdk;

import com.to.base.common.TLog;
import com.to.base.network2.SdkApi;
import com.to.tosdk.ToSdkAdDot;

import java.util.UUID;

/**
 * 广告打点：生成请求的 traceId，并把广告事件经 doDotAction 上报
 */
public class AdDotReporter {

    public static String newTraceId() {
        // A random UUID with its dashes removed, giving a 32-character hex string.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateTraceId() {
        // Same value as newTraceId; each call yields a new id.
        return newTraceId();
    }

    public static void report(ToSdkAdDot dot) {
        // A null dot is dropped without logging or a network call.
        if (dot == null) {
            return;
        }
        TLog.d("ToSdk", "AdDotReporter", "report", dot);
        SdkApi.submitDotAction("", dot, null);
    }
}
