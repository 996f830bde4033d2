/*
 * Reads the display size once from the application's resources and copies width and height into
 * the static fields of several screen-size classes, which stay 0 until init runs.
 */
package com.to.base.common;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 初始化 common 包的屏幕尺寸
 */
public class AppInitializer {

    public static void init(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        ScreenUtils.screenWidth = dm.widthPixels;
        ScreenUtils.screenHeight = dm.heightPixels;
        // The chained assignment gives each width field the same pixel value.
        DisplayUtils.screenWidth = DisplayUtil.screenWidth = UnitUtils.SCREEN_WIDTH
                = ScreenInfo.wideScreen = SplashDefaults.width = dm.widthPixels;
        DisplayUtil.screenHeight = UnitUtils.SCREEN_HEIGHT
                = ScreenInfo.highScreen = SplashDefaults.height = dm.heightPixels;
    }
}
