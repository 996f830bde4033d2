/*
 * Drives the bar with one linear ObjectAnimator on its progress property, kept in mAnimator. start
 * resets to zero and fills to the maximum over the given time, while setFinished completes from
 * the current position in 200 ms and then calls the listener. Every entry point calls stop first,
 * so only one animator runs at a time.
 */
package com.to.adsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * 开屏进度条：start 在给定时长内走满，setFinished 快速走满后回调
 */
public class ToSplashProgressBar extends ProgressBar {

    /**
     * Running animator, or null after stop; cancelling leaves progress where it was.
     */
    private ObjectAnimator mAnimator;

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int durationMs) {
        stop();
        setProgress(0);
        animateTo(durationMs, null);
    }

    public void setDuration(int durationMs) {
        start(durationMs);
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public void setFinished(final FinishedListener listener) {
        stop();
        animateTo(200, listener);
    }

    private void animateTo(int durationMs, final FinishedListener listener) {
        // Starts from the current progress, so finishing at 60 of 100 fills only the last 40 in
        // 200 ms.
        mAnimator = ObjectAnimator.ofInt(this, "progress", getProgress(), getMax());
        mAnimator.setDuration(durationMs);
        mAnimator.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            // An Android Animator also reports onAnimationEnd after cancel, so a later stop still
            // fires this listener.
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onFinished();
                }
            });
        }
        mAnimator.start();
    }

    public interface FinishedListener {
        void onFinished();
    }

    public interface OnFinishedListener extends FinishedListener {
    }
}
