/*
 * A FrameLayout subclass that adds no behaviour and offers only the constructor used when
 * inflating from XML.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 开屏广告容器
 */
public class ToSplashContainerLayout extends FrameLayout {

    public ToSplashContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
