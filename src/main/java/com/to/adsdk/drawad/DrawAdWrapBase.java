/*
 * Base for draw-ad wrappers, which turn a loaded ad into a view and report the result through
 * DrawAdRenderCallback.
 */
package com.to.adsdk.drawad;

import android.content.Context;

import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

public abstract class DrawAdWrapBase extends AdWrapBase {
    public DrawAdWrapBase(AdRequest adRequest) {
        super(adRequest);
    }

    public abstract void renderView(Context context, DrawAdRenderCallback renderCallback);
}
