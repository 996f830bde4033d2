/*
 * Holds a screen width filled by AppInitializer and converts dp to pixels through ScreenUtils.
 */
package com.to.base.common;

public class DisplayUtils {

    public static int screenWidth;

    public static int dp2px(float dp) {
        return ScreenUtils.dp2px(dp);
    }
}
