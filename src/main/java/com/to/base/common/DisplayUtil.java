/*
 * Holds screen size fields filled by AppInitializer and converts pixels to dp through ScreenUtils.
 */
package com.to.base.common;

public class DisplayUtil {

    public static int screenWidth;
    public static int screenHeight;

    public static float px2dp(int px) {
        return ScreenUtils.px2dp(px);
    }
}
