package com.to.base.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Layout helpers for status-bar spacing and header images.
 */
public class ViewUtils {

    /**
     * 视图顶部外边距设为状态栏高度加 extra
     */
    public static void adjustForStatusBar(Activity activity, int extra, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only views with margin layout params are changed; others are left as they are.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = StatusBarUtils.getStatusBarHeight(activity) + extra;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 头图按屏宽等比缩放
     */
    public static void adjustHeadPic(Activity activity, ImageView imageView) {
        // Adjusting view bounds lets the view resize to follow the image.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
