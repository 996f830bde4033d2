/*
 * Holds one ad request: the display settings from the Builder, a trace id made at construction,
 * and a queue of config entries looked up by scene id. Building copies the configured list and at
 * once takes its first entry as the current item; moveToNextItem takes later entries when a
 * platform fails. The item getters read the current entry and return empty strings when there is
 * none.
 */
package com.to.adsdk;

import android.text.TextUtils;

import java.util.LinkedList;

import com.to.ad.ToAdConfigInfo;
import com.to.base.network2.AdConfigEntry;
import com.to.adsdk.nativead.render.BaseNativeRender;
import sdk.runtime.AdConfigHelper;
import sdk.runtime.InstallTimer;

public class AdRequest {
    private String adType;
    private String useScene;
    private String traceId;
    private boolean preload;
    private BaseNativeRender nativeRender;
    private int height;
    private int renderType;
    private int bgColor;
    private int width;
    /**
     * The entries left for fallback. The field is public, and copyFrom shares it by reference. It
     * is null when the scene had no config.
     */
    public LinkedList<AdConfigEntry> queue;
    /**
     * The entry in use; it has already been removed from queue.
     */
    public AdConfigEntry currentItem;
    private String sceneId;

    public AdRequest() {
        traceId = AdDotReporter.newTraceId();
    }

    private void advanceItem() {
        pollNextItem();
    }

    /**
     * Returns false and leaves currentItem unchanged when the queue is null or empty, so after a
     * failed fallback the last entry tried is still current.
     */
    private boolean pollNextItem() {
        if (queue == null || queue.isEmpty()) return false;
        AdConfigEntry nextItem = queue.poll();
        if (nextItem != null) {
            this.currentItem = nextItem;
            return true;
        } else {
            return false;
        }
    }

    public boolean isPreload() {
        return preload;
    }

    public String getAdType() {
        return adType;
    }

    public String getUseScene() {
        return useScene;
    }

    /**
     * The empty string matches no platform constant, so a request with no config entry finds no
     * loader.
     */
    public String getItemType() {
        if (currentItem != null) {
            return currentItem.getPlatformType();
        } else {
            return "";
        }
    }

    public boolean isBannerType() {
        return ToAdConfigInfo.AD_PLATFORM_TYPE_AT.equals(getItemType()) || ToAdConfigInfo.AD_PLATFORM_TYPE_MO.equals(getItemType());
    }

    public String getItemTitle() {
        if (currentItem == null) {
            return "";
        }
        return currentItem.getTitle();
    }

    public boolean moveToNextItem() {
        return pollNextItem();
    }

    public String getItemDescription() {
        if (currentItem == null) {
            return "";
        }
        return currentItem.getDescription();
    }

    public String getItemImageUrl() {
        if (currentItem == null) {
            return "";
        }
        return currentItem.getImageUrl();
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getRenderType() {
        return renderType;
    }

    public BaseNativeRender getNativeRender() {
        return nativeRender;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Shares the queue object itself, so a later moveToNextItem on either request removes entries
     * for both. The ad type, sizes, scene ids and render settings are not copied.
     */
    public void copyFrom(AdRequest request) {
        if (request == null) {
            return;
        }
        traceId = request.getTraceId();
        queue = request.queue;
        currentItem = request.currentItem;
    }

    public String getSceneId() {
        return sceneId;
    }


    /**
     * Picks the ad id for the current entry. When one of the first-day and default ids is empty,
     * the other is used; when both are set, the install timer decides. Example: first-day "a" and
     * default "b" give "a" within the first day and "b" after it. When both are empty, the default
     * id is returned as it is.
     */
    public String getItemSourceAdId() {
        if (currentItem != null) {
            if (TextUtils.isEmpty(currentItem.getFirstDayAdId())) {
                return currentItem.getDefaultAdId();
            } else if (TextUtils.isEmpty(currentItem.getDefaultAdId())) {
                return currentItem.getFirstDayAdId();
            } else {
                return InstallTimer.isWithinFirstDay() ? currentItem.getFirstDayAdId() : currentItem.getDefaultAdId();
            }
        }
        return "";
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setCurrentItem(AdConfigEntry currentItem) {
        this.currentItem = currentItem;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public static class Builder {
        private String adType;
        private boolean preload;
        private String useScene;
        private int height;
        private String sceneId;
        private int renderType;
        private int bgColor;
        private BaseNativeRender nativeRender;
        private int width;

        public Builder(String adType) {
            this.adType = adType;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setUseScene(String useScene) {
            this.useScene = useScene;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setNativeRender(BaseNativeRender nativeRender) {
            this.nativeRender = nativeRender;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public AdRequest build() {
            AdRequest adRequest = new AdRequest();
            adRequest.adType = adType;
            adRequest.width = width;
            adRequest.height = height;
            adRequest.preload = preload;
            adRequest.useScene = useScene;
            // The builder's sceneId is also the config lookup key; the request's own
            // traceId stays the one generated in the constructor.
            adRequest.sceneId = sceneId;
            // Copied so that taking entries off the request never changes the list the config
            // helper returned.
            LinkedList<AdConfigEntry> queue = AdConfigHelper.getInstance().getAdConfigList(sceneId);
            if (queue != null && !queue.isEmpty()) {
                adRequest.queue = new LinkedList<>(queue);
            }
            // Moves the first entry into currentItem; with no config, queue and currentItem both
            // stay null.
            adRequest.advanceItem();
            adRequest.renderType = renderType;
            adRequest.nativeRender = nativeRender;
            adRequest.bgColor = bgColor;
            return adRequest;
        }
    }
}
