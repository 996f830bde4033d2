/*
 * Base for ad wrappers: it holds the AdRequest that carries an ad's ids and scene, and exposes
 * those values through getters that return null when there is no request. It also records when the
 * wrapper was built, so subclasses can fall back on a one-hour age check.
 */
package com.to.adsdk.adwrap;

import com.to.adsdk.AdRequest;

public abstract class AdWrapBase {
    protected AdRequest request;
    private long createdTime;

    public AdWrapBase(AdRequest request) {
        this.request = request;
        createdTime = System.currentTimeMillis();
    }

    public String getSourceAdId() {
        return request == null ? null : request.getItemSourceAdId();
    }

    public String getUseScene() {
        return request == null ? null : request.getUseScene();
    }

    public String getSceneId() {
        return request == null ? null : request.getSceneId();
    }

    public String getTraceId() {
        return request == null ? null : request.getTraceId();
    }

    // an ad stays valid for one hour after it was wrapped
    public boolean isValid() {
        return System.currentTimeMillis() - createdTime < 3600000L;
    }

    /**
     * A null argument leaves the current request in place; otherwise the current request is passed
     * to the new one's copyFrom before it is replaced.
     */
    public void setRequest(AdRequest request) {
        if (request == null) {
            return;
        }
        if (this.request != null) {
            request.copyFrom(this.request);
        }
        this.request = request;
    }
}
