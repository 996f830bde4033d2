/*
 * Carries the identifiers of one ad (trace id, request source, developer and platform ad ids,
 * platform, scene) plus an optional ATAdInfo. The fields are private with getters only, so values
 * are set through the nested Builder, whose build() copies them into a new instance. toString
 * serializes whichever fields are filled as a compact JSON object string.
 */
package com.to.ad;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ToAdInfo {
    /**
     * 此广告数据的请求Id.
     */
    private String adTraceId;

    /**
     * 广告请求类型，内部接口、外部接口等
     */
    private String adSource;

    /**
     * 开发者广告ID
     */
    private String adSourceAdId;

    /**
     * 广告平台
     */
    private String adPlatform;

    /**
     * 广告平台广告ID
     */
    private String adPlatformAdId;

    /**
     * （场景分类）首页下载、锁屏下载等
     */
    private String adScene;

    /**
     * 以下为三方可透传字段
     */
    private ATAdInfo atAdInfo;

    public ATAdInfo getATAdInfo() {
        return atAdInfo;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    @Override
    public String toString() {
        // Each key is added only when its value is non-empty, so unset or empty fields are left
        // out rather than written as null; for example only adPlatform "3" and adScene "home" give
        // {"adPlatform":"3","adScene":"home"}, and nothing set gives {}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }
            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }
            if (atAdInfo != null) {
                // Stored as the ATAdInfo's own toString text, so it appears as a JSON string
                // value, not as a nested object.
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (JSONException e) {
            // Keys added before an exception are kept and still returned below.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Setters return this for chaining; a fresh builder starts with every field null, and toString
     * later leaves those fields out.
     */
    public static class Builder {
        private String adTraceId;
        private String adSource;
        private String adSourceAdId;
        private String adPlatform;
        private String adPlatformAdId;
        private String adScene;
        private ATAdInfo atAdInfo;

        public Builder adPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder adPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public Builder adScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public Builder adSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder adSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public Builder adTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public Builder atAdInfo(ATAdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }


        /**
         * Creates a new ToAdInfo on each call, so one builder can produce several infos, each
         * holding the values set at that moment.
         */
        public ToAdInfo build() {
            ToAdInfo info = new ToAdInfo();
            info.adSource = adSource;
            info.adSourceAdId = adSourceAdId;
            info.adPlatform = adPlatform;
            info.adPlatformAdId = adPlatformAdId;
            info.adScene = adScene;
            info.atAdInfo = atAdInfo;
            info.adTraceId = adTraceId;
            return info;
        }
    }

}
