/*
 * Converts between dp and pixels using the system display density.
 */
package com.to.base.common;

import android.content.res.Resources;

/**
 * 屏幕尺寸（由 AppInitializer.init 填入）
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
