/*
 * Screen width and height in pixels, set by AppInitializer.init and 0 before then.
 */
package com.to.base.common;

public class ScreenInfo {

    public static int wideScreen;
    public static int highScreen;
}
