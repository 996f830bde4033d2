/*
 * Adds to a native ad a single square child that spins without end about the layout's centre. The
 * square is built one second after scheduleBuild is called, and its animation is cleared when the
 * layout is detached from the window.
 */
package com.to.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.to.tosdk.R;

public class NativeDecorateLayout extends FrameLayout {

    private View rotatingView;
    private boolean ready = true;

    public NativeDecorateLayout(Context context) {
        this(context, null);
    }

    public NativeDecorateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDecorateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scheduleBuild() {
        // The delay gives the layout time to be measured so that getWidth and getHeight are not
        // zero; before that the square would be 0 by 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                buildRotatingView();
            }
        }, 1000);
    }

    private void buildRotatingView() {
        if (!ready) return;
        // Removes any earlier square, and every other child too, so repeated builds do not stack.
        removeAllViews();
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        // The side equals half the diagonal, the distance from the centre to a corner. Example:
        // 200 by 100 gives w 100, h 50 and side 111.
        int side = (int) Math.sqrt(w * w + h * h);
        rotatingView = new View(getContext());
        rotatingView.setBackgroundResource(R.drawable.to_ad_img_color);
        LayoutParams params = new LayoutParams(side, side);
        params.width = side;
        params.height = side;
        // These margins put the square's bottom-left corner at the layout's centre, which is also
        // the rotation pivot (x 0, y 1 relative to the square).
        params.leftMargin = w;
        params.topMargin = h - side;
        addView(rotatingView, params);
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        anim.setDuration(1500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        rotatingView.startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotatingView != null) rotatingView.clearAnimation();
    }
}
