/*
 * Draws a light rounded track across the full width and an orange rounded bar from the left edge,
 * whose width is the view width times the current percent. Both use a corner radius of half the
 * height. setCurrentPercent clamps the value and triggers a redraw.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条，进度超过 1 按 1 画
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float currentPercent;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPercent(float percent) {
        // The value is clamped to 0..1: 1.4 becomes 1, -0.2 becomes 0, and 0.25 stays 0.25.
        currentPercent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFFFE0B2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The same rect is reused with only its right edge moved; at 0.25 and a width of 400 px
        // the bar is 100 px wide.
        rect.right = getWidth() * currentPercent;
        paint.setColor(0xFFFF5722);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
