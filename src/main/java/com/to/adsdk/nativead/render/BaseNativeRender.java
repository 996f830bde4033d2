package com.to.adsdk.nativead.render;

import android.view.View;

import app.config.AdConfigManager;
import app.config.FilterConfig;

public abstract class BaseNativeRender implements NativeRender {
    public BaseNativeRender(int renderType) {
    }

    /**
     * Does nothing when there is no dislike view. Otherwise it sets 0 (VISIBLE) or 4 (INVISIBLE),
     * so a hidden view still keeps its space.
     */
    public void updateVisibility() {
        View dislikeView = getDislikeView();
        if (dislikeView != null) {
            int visibility = View.VISIBLE;
            FilterConfig filterConfig = AdConfigManager.getFilterConfig();
            boolean visible = filterConfig != null ? filterConfig.visible : false;
            // The dislike view is hidden only when this style asks for it and the config does not force it visible
            if (shouldHideView() && !visible) {
                visibility = View.INVISIBLE;
            }
            dislikeView.setVisibility(visibility);
        }
    }

    /**
     * Subclasses that return false keep the dislike view visible whatever the filter config says.
     */
    protected boolean shouldHideView() {
        return true;
    }
}
