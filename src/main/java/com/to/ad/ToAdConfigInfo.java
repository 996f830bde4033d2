/*
 * Copies one ad platform's configuration from an AdConfigEntry and picks which of its two ad ids
 * to use; a null entry leaves every field null.
 */
package com.to.ad;

import android.text.TextUtils;

import com.to.base.network2.AdConfigEntry;

import sdk.runtime.InstallTimer;

public class ToAdConfigInfo {

    public static final String AD_PLATFORM_TYPE_AT = "1";

    /**
     * 腾讯优量汇
     */
    public static final String AD_PLATFORM_TYPE_GDT = "3";

    public static final String AD_PLATFORM_TYPE_MO = "4";

    /**
     * 快手
     */
    public static final String AD_PLATFORM_TYPE_KS = "5";

    public static final String AD_PLATFORM_TYPE_TT = "2";

    private String platformType;
    private String platformNewUserAdsId;
    private String platformIdOldUserAdsId;

    /**
     * An empty side falls back to the other one, and install age decides only when both are set:
     * new "n1" and old "o1" give "n1" within the first day and "o1" after it. When both are empty,
     * the old id is returned as it is.
     */
    public String getPlatformAdId() {
        if (TextUtils.isEmpty(platformNewUserAdsId)) {
            return platformIdOldUserAdsId;
        } else if (TextUtils.isEmpty(platformIdOldUserAdsId)) {
            return platformNewUserAdsId;
        } else {
            return InstallTimer.isWithinFirstDay() ? platformNewUserAdsId : platformIdOldUserAdsId;
        }
    }

    public String getPlatformType() {
        return platformType;
    }

    public ToAdConfigInfo(AdConfigEntry entry) {
        if (entry != null) {
            platformType = entry.getPlatformType();
            platformNewUserAdsId = entry.getPlatformNewUserAdsId();
            platformIdOldUserAdsId = entry.getPlatformIdOldUserAdsId();
        }
    }

}
