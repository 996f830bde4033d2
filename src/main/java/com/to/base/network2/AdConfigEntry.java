/*
 * Holds one ad-slot entry read from a JSON object. parse copies six string keys into fields, and
 * the getters expose them, several under a second name that returns the same value. The ad id that
 * is actually used is not stored. It is computed on each call by handing this entry to
 * ToAdConfigInfo, and getDisplayText, getValue and toString all go through that path.
 */
package com.to.base.network2;

import com.to.ad.ToAdConfigInfo;

import org.json.JSONObject;

/**
 * getPayPlanScene 中一个场景的一条广告配置（按顺序尝试的平台之一）。
 * JSON keys: platformType, platformNewUserAdsId, platformIdOldUserAdsId, title, description, imageUrl
 * (first item may also carry "b5", the parent scene key, read by AdConfigHelper).
 */
public class AdConfigEntry {

    private String platformType;
    private String platformNewUserAdsId;
    private String platformIdOldUserAdsId;
    private String title;
    private String description;
    private String imageUrl;

    /**
     * Returns null only for a null object. An absent key becomes an empty string through
     * optString, so every field of a parsed entry is non-null.
     */
    public static AdConfigEntry parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfigEntry entry = new AdConfigEntry();
        entry.platformType = json.optString("platformType");
        entry.platformNewUserAdsId = json.optString("platformNewUserAdsId");
        entry.platformIdOldUserAdsId = json.optString("platformIdOldUserAdsId");
        entry.title = json.optString("title");
        entry.description = json.optString("description");
        entry.imageUrl = json.optString("imageUrl");
        return entry;
    }

    /**
     * 平台类型："1" TopOn, "2" 穿山甲, "3" 广点通, "4" MO, "5" 快手
     */
    public String getPlatformType() {
        return platformType;
    }

    /**
     * getItemType and getType are second names for the platform type, and all three read the same
     * field.
     */
    public String getItemType() {
        return getPlatformType();
    }

    public String getType() {
        return getPlatformType();
    }

    public String getPlatformNewUserAdsId() {
        return platformNewUserAdsId;
    }

    /**
     * getFirstDayAdId is the new-user id under another name, in the same way that getDefaultAdId
     * is the old-user id.
     */
    public String getFirstDayAdId() {
        return getPlatformNewUserAdsId();
    }

    public String getPlatformIdOldUserAdsId() {
        return platformIdOldUserAdsId;
    }

    public String getDefaultAdId() {
        return getPlatformIdOldUserAdsId();
    }

    /**
     * 当前使用的广告位id（首日用新用户id），同 ToAdConfigInfo.getPlatformAdId
     */
    public String getDisplayText() {
        // A new ToAdConfigInfo is built from this entry on every call, so the choice between the
        // two stored ids is made at call time, not at parse time.
        return new ToAdConfigInfo(this).getPlatformAdId();
    }

    public String getValue() {
        return getDisplayText();
    }

    /**
     * 平台 SDK 的 appId
     */
    public String getTitle() {
        return title;
    }

    /**
     * 穿山甲的 appName
     */
    public String getDescription() {
        return description;
    }

    /**
     * 平台参数 JSON：isExpressAd, isFullScreenVideo, fetchAdTimeout
     */
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        // Prints the resolved id rather than either stored id, so logging an entry also builds a
        // ToAdConfigInfo.
        return "AdConfigEntry{platformType=" + platformType + ", adId=" + getDisplayText() + ", title=" + title + "}";
    }
}
