/*
 * Base for the native ad wrappers: it keeps the request through AdWrapBase, the position passed to
 * onViewRender, and a shown flag that subclasses set and read.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

/**
 * 定义通用广告的接口
 */
public abstract class BaseNativeAdWrap extends AdWrapBase {
    /**
     * Passed unchanged as the index argument of onViewRender by every wrapper in this package.
     */
    protected int position;
    /**
     * False until a subclass calls setShown(true); ATNativeAdWrap reads it to choose the adStyle
     * of its dots.
     */
    private boolean shown;

    public BaseNativeAdWrap(AdRequest adConfig) {
        super(adConfig);
    }

    public abstract void renderView(Context context, NativeAdListener listener);

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
