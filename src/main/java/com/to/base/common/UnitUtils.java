/*
 * Screen size fields filled by AppInitializer, plus pixel-to-dp conversion through ScreenUtils.
 */
package com.to.base.common;

public class UnitUtils {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static float px2dip(int px) {
        return ScreenUtils.px2dp(px);
    }
}
