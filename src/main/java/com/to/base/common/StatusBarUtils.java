/*
 * Reads the status bar height from the platform dimen resource.
 */
package com.to.base.common;

import android.content.Context;
import android.view.View;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives ID 0 and a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 标题栏下移一个状态栏高度
     */
    public static void fitStatusBar(Context context, View view) {
        // Adds to the existing top padding, so calling twice shifts the view by two heights.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
