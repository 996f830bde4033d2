/*
 * Starts an endless pulse on a view: it grows from 100% to 110% about its centre over 600 ms, then
 * shrinks back, repeating until the caller clears the animation.
 */
package com.to.base.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮循环缩放动画，调用方以 clearAnimation 停止
 */
public class AnimUtils {

    public static void startAnim(View view) {
        // Pivots of 0.5 relative to the view keep it centred while it scales.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(600);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    public static void startPulseAnim(View view) {
        startAnim(view);
    }
}
