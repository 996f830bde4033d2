/*
 * Builds one ad event record and flattens it for reporting. Callers chain Builder setters, each
 * writing straight into a single private instance, then call build. Later, toMap turns the set
 * fields into a fresh key-value map, dropping blank strings and non-positive numbers, and toString
 * prints that same map. The constructor is private, so Builder is the only way to get an instance.
 */
package com.to.tosdk;

import android.text.TextUtils;

import com.to.base.network2.DotData;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告打点数据，由 AdDotReporter 随 doDotAction 上报；空字段不上报
 */
public class ToSdkAdDot extends DotData {

    private String adAction;
    private String adType;
    private String adSource;
    private String adSourceAdId;
    private String adPlatform;
    private String adPlatformAdId;
    private String adSceneId;
    private String adUseScene;
    private String adTraceId;
    /**
     * Zero, the default, means unset; toMap drops it along with any negative value.
     */
    private long adLoadingTime;
    private String adSourceErrorCode;
    private String adPlatformErrorCode;
    private int adWaterFallIndex;
    /**
     * Treated like the other numeric fields: reported only when above zero, so an eCPM of 0 and an
     * unset one look the same.
     */
    private int adEcpm;
    private String adStyle;

    private ToSdkAdDot() {
        super(new HashMap<>());
    }

    @Override
    public Map<String, Object> toMap() {
        // A new map is built on each call, so callers can change the result without touching this
        // object's fields.
        Map<String, Object> map = new HashMap<>();
        put(map, "adAction", adAction);
        put(map, "adType", adType);
        put(map, "adSource", adSource);
        put(map, "adSourceAdId", adSourceAdId);
        put(map, "adPlatform", adPlatform);
        put(map, "adPlatformAdId", adPlatformAdId);
        put(map, "adSceneId", adSceneId);
        put(map, "adUseScene", adUseScene);
        put(map, "adTraceId", adTraceId);
        put(map, "adSourceErrorCode", adSourceErrorCode);
        put(map, "adPlatformErrorCode", adPlatformErrorCode);
        put(map, "adStyle", adStyle);
        // Numbers are filtered by sign rather than emptiness: adLoadingTime 1200 is reported,
        // while 0 or -1 is left out. The same holds for the two int fields below.
        if (adLoadingTime > 0) {
            map.put("adLoadingTime", adLoadingTime);
        }
        if (adWaterFallIndex > 0) {
            map.put("adWaterFallIndex", adWaterFallIndex);
        }
        if (adEcpm > 0) {
            map.put("adEcpm", adEcpm);
        }
        return map;
    }

    /**
     * Skips null and empty strings through TextUtils.isEmpty, so adType "" or null adds no key,
     * while a single space is still kept.
     */
    private static void put(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    public static class Builder {
        /**
         * There is one instance per Builder and build returns it directly, so setters called after
         * build still change the returned object, and calling build twice yields the same object.
         */
        private final ToSdkAdDot dot = new ToSdkAdDot();

        public Builder adAction(String adAction) {
            dot.adAction = adAction;
            return this;
        }

        public Builder adType(String adType) {
            dot.adType = adType;
            return this;
        }

        public Builder adSource(String adSource) {
            dot.adSource = adSource;
            return this;
        }

        public Builder adSourceAdId(String adSourceAdId) {
            dot.adSourceAdId = adSourceAdId;
            return this;
        }

        public Builder adPlatform(String adPlatform) {
            dot.adPlatform = adPlatform;
            return this;
        }

        public Builder adPlatformAdId(String adPlatformAdId) {
            dot.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public Builder adSceneId(String adSceneId) {
            dot.adSceneId = adSceneId;
            return this;
        }

        public Builder adUseScene(String adUseScene) {
            dot.adUseScene = adUseScene;
            return this;
        }

        public Builder adTraceId(String adTraceId) {
            dot.adTraceId = adTraceId;
            return this;
        }

        public Builder adLoadingTime(long adLoadingTime) {
            dot.adLoadingTime = adLoadingTime;
            return this;
        }

        public Builder adSourceErrorCode(String adSourceErrorCode) {
            dot.adSourceErrorCode = adSourceErrorCode;
            return this;
        }

        public Builder adPlatformErrorCode(String adPlatformErrorCode) {
            dot.adPlatformErrorCode = adPlatformErrorCode;
            return this;
        }

        public Builder adWaterFallIndex(int adWaterFallIndex) {
            dot.adWaterFallIndex = adWaterFallIndex;
            return this;
        }

        public Builder adEcpm(int adEcpm) {
            dot.adEcpm = adEcpm;
            return this;
        }

        public Builder adStyle(String adStyle) {
            dot.adStyle = adStyle;
            return this;
        }

        public ToSdkAdDot build() {
            return dot;
        }
    }
}
