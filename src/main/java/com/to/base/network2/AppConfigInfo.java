/*
 * Maps the app configuration JSON onto these fields through Gson reflection, using the field names
 * as JSON keys, and exposes the values read-only.
 */
package com.to.base.network2;

import com.google.gson.Gson;

/**
 * 应用配置 (getPayAppConfigInfo): 声明文案与链接、停服公告、微信 appId/secret、权限开关
 */
public class AppConfigInfo {
    private String statementContent;
    private String agreementUrl;
    private String privacyUrl;
    /**
     * Gson leaves a boolean false when its key is absent, so a missing key reads as not suspended
     * and as location and permission requests off.
     */
    private boolean serviceSuspended;
    private String suspensionNotice;
    private String primaryKey; // 微信 appId
    private String secondaryKey; // 微信 appSecret
    private boolean locationEnabled;
    private boolean permissionRequestAllowed;

    /**
     * null if the text is not a JSON object.
     */
    public static AppConfigInfo parse(String json) {
        // A new Gson is made on each call. Any parse exception is printed and becomes null, and
        // null or empty text also yields null.
        try {
            return new Gson().fromJson(json, AppConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getStatementContent() {
        return statementContent;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public boolean isServiceSuspended() {
        return serviceSuspended;
    }

    public String getSuspensionNotice() {
        return suspensionNotice;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getSecondaryKey() {
        return secondaryKey;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isPermissionRequestAllowed() {
        return permissionRequestAllowed;
    }
}
