/*
 * Bundles the parameters of one ad request: scene ids, native render settings and the accepted
 * view size. Values are set through the nested Builder, whose build() copies them into a new
 * ToAdParam, and the fields have getters only. Anything not set keeps Java defaults, null for
 * strings and the render and 0 for ints, and the public no-arg constructor yields an instance with
 * every field at its default.
 */
package com.to.ad;

import com.to.adsdk.nativead.render.BaseNativeRender;

public class ToAdParam {

    /**
     * 广告场景id，来着广告平台，对应topon平台广告位id
     */
    private String adSceneId;

    /**
     * 场景分类
     */
    private String adUseScene;

    /**
     * 三方自定义渲染
     */
    private BaseNativeRender toNativeRender;

    /**
     * 原生广告渲染类型
     */
    private int nativeAdRenderType;

    /**
     * 全屏广告的背景色
     */
    private int nativeAdFullScreenBgColor;

    /**
     * 接受的widget宽度
     */
    private int acceptedViewWidth;

    /**
     * 接受的widget高度
     */
    private int acceptedViewHeight;

    /**
     * 应用自定义场景
     */
    private String appSceneId;

    public int getAcceptedViewHeight() {
        return acceptedViewHeight;
    }

    public int getAcceptedViewWidth() {
        return acceptedViewWidth;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdUseScene() {
        return adUseScene;
    }

    public String getAppSceneId() {
        return appSceneId;
    }

    public int getNativeAdFullScreenBgColor() {
        return nativeAdFullScreenBgColor;
    }

    public int getNativeAdRenderType() {
        return nativeAdRenderType;
    }

    public BaseNativeRender getToNativeRender() {
        return toNativeRender;
    }

    public ToAdParam() {
    }

    /**
     * Each setter returns this for chaining, and build() may be called repeatedly, each call
     * producing a new ToAdParam from the current values.
     */
    public static class Builder {

        private String adSceneId;

        /**
         * Held here as mAppSceneId and copied to appSceneId in build(), so a rename must touch
         * both names.
         */
        private String mAppSceneId;

        private String adUseScene;

        private BaseNativeRender toNativeRender;

        private int nativeAdRenderType;

        private int nativeAdFullScreenBgColor;

        private int acceptedViewWidth;

        private int acceptedViewHeight;

        /**
         * Sets width and height together, as in acceptedViewSize(600, 300); without this call both
         * stay 0.
         */
        public Builder acceptedViewSize(int width, int height) {
            this.acceptedViewWidth = width;
            this.acceptedViewHeight = height;
            return this;
        }

        public Builder adSceneId(String adSceneId) {
            this.adSceneId = adSceneId;
            return this;
        }

        public Builder adUseScene(String adUseScene) {
            this.adUseScene = adUseScene;
            return this;
        }

        public Builder appSceneId(String appSceneId) {
            this.mAppSceneId = appSceneId;
            return this;
        }

        /**
         * Copies all eight builder fields; a field added to the builder must be copied here too,
         * or the built param keeps its default.
         */
        public ToAdParam build() {
            ToAdParam toAdParam = new ToAdParam();
            toAdParam.adSceneId = adSceneId;
            toAdParam.adUseScene = adUseScene;
            toAdParam.toNativeRender = toNativeRender;
            toAdParam.nativeAdRenderType = nativeAdRenderType;
            toAdParam.nativeAdFullScreenBgColor = nativeAdFullScreenBgColor;
            toAdParam.acceptedViewWidth = acceptedViewWidth;
            toAdParam.acceptedViewHeight = acceptedViewHeight;
            toAdParam.appSceneId = mAppSceneId;
            return toAdParam;
        }

        /**
         * 三方自定义渲染
         */
        public Builder nativeAdCustomRender(BaseNativeRender toNativeRender) {
            this.toNativeRender = toNativeRender;
            return this;
        }

        /**
         * 全屏广告的背景色
         */
        public Builder nativeAdFullScreenBgColor(int nativeAdFullScreenBgColor) {
            this.nativeAdFullScreenBgColor = nativeAdFullScreenBgColor;
            return this;
        }

        /**
         * 设置广告类型
         */
        public Builder nativeAdRenderType(int toNativeAdRenderType) {
            // The int is stored without a check: the NATIVE_AD_TYPE constants below are the named
            // values, but any int passes through, including the default 0.
            this.nativeAdRenderType = toNativeAdRenderType;
            return this;
        }
    }

    /**
     * 原生广告渲染类型
     */
    public static final int NATIVE_AD_TYPE_2 = 2;
    /**
     * There are no constants for 1 or 5; these are plain ints compared by value, not an enum.
     */
    public static final int NATIVE_AD_TYPE_3 = 3;
    public static final int NATIVE_AD_TYPE_4 = 4;
    public static final int NATIVE_AD_TYPE_6 = 6;
    public static final int NATIVE_AD_TYPE_7 = 7;
    public static final int NATIVE_AD_TYPE_8 = 8;
}
