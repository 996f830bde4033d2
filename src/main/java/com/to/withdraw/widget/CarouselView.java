/*
 * ViewFlipper that shows one child per adapter item and fades between them every 3000 ms.
 * setAdapter removes the existing children first, so calling it again replaces the items instead
 * of appending them. Flipping itself starts through the usual ViewFlipper controls.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.to.withdraw.adapter.CarouselAdapter;

/**
 * 文字轮播，每条一个子 View，由 CarouselAdapter 提供
 */
public class CarouselView extends ViewFlipper {

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setAdapter(CarouselAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing this as the parent lets the item layout params resolve against the flipper.
            addView(adapter.getView(i, this));
        }
    }
}
