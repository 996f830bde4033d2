/*
 * Draws a wheel with one equal slice per prize, and each name is drawn radially at the middle of
 * its slice. startRotate animates rotation from its current angle mod 360 to six full turns plus
 * the offset that brings the chosen slice's center to the top, decelerating over 4000 ms. Each
 * frame redraws and notifies the listener, and the end reports the index and that prize's name.
 * Detaching from the window drops the listeners and cancels the animation.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.to.base.common.DensityUtils;
import com.to.base.network2.PrizeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：每个奖品一格，第 0 格从正上方开始顺时针排列。startRotate 转若干圈后让指定格停在正上方的指针处。
 */
public class TurnTableView extends View {
    /**
     * Slices alternate between these two colors, so with an odd count the first and last slices
     * have the same color.
     */
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFF8A65};
    /**
     * Full turns made before the final offset; together with DURATION this sets how fast the wheel
     * starts.
     */
    private static final int ROUNDS = 6;
    private static final long DURATION = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PrizeConfig> prizeConfigs = new ArrayList<>();
    private TurnTableListener rotateListener;
    private ValueAnimator animator;
    /**
     * Current clockwise canvas rotation in degrees. It keeps its value after a spin ends, and the
     * next spin starts from it mod 360.
     */
    private float rotation;

    public TurnTableView(Context context) {
        this(context, null);
    }

    public TurnTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.dp2px(12));
    }

    public void setRotateListener(TurnTableListener listener) {
        rotateListener = listener;
    }

    /**
     * The list is stored as passed, so later changes to it appear on the next draw.
     */
    public void setPrizeConfig(List<PrizeConfig> prizeConfigs) {
        this.prizeConfigs = prizeConfigs;
        invalidate();
    }

    /**
     * True only while an animator exists and is running, for example to ignore taps during a spin.
     */
    public boolean isRotating() {
        return animator != null && animator.isRunning();
    }

    /**
     * 转到第 index 格
     */
    public void startRotate(final int index) {
        // prizeConfigs must be non-empty and index must be in 0..size-1, because the end callback
        // calls get(index).
        float sweep = 360f / prizeConfigs.size();
        // 第 index 格中心转到正上方所需的角度
        float target = 360f * ROUNDS + (360f - (index + 0.5f) * sweep);
        // Angles are equal mod 360, so the wheel does not jump: rotation 2407.5 restarts at 247.5.
        // Since the target is at least 2160, the spin always moves forward.
        float start = rotation % 360;
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw reads rotation, so storing the animated value here is what moves the
                // wheel.
                rotation = (float) animation.getAnimatedValue();
                invalidate();
                if (rotateListener != null) {
                    rotateListener.onRotateUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    // The name is read when the spin ends, from the list held at that moment.
                    rotateListener.onRotateEnd(index, prizeConfigs.get(index).getName());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed before cancel, so cancelling fires neither onAnimationCancel
            // nor onRotateEnd.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = prizeConfigs.size();
        // With no prizes nothing is drawn, and no sweep is computed from a zero count.
        if (count == 0) {
            return;
        }
        // The wheel is a circle sized to the shorter side and centered, so a non-square view
        // leaves margins.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float sweep = 360f / count;
        canvas.save();
        // The whole wheel, text included, turns by rotation.
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < count; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            // 0 度在正上方，即 drawArc 的 -90 度
            canvas.drawArc(rect, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning to the slice center lets text drawn straight above the center land in the
            // middle of slice i, at size/3, which is two-thirds of the radius.
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.BLACK);
            canvas.drawText(prizeConfigs.get(i).getName(), cx, cy - size / 3, paint);
            // Restoring each slice's rotation keeps the rotations from adding up across slices.
            canvas.restore();
        }
        canvas.restore();
    }
}
