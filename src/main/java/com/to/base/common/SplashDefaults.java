package com.to.base.common;

/**
 * 开屏广告默认尺寸：width 为屏宽，height 为屏高
 */
public class SplashDefaults {

    public static int width;
    public static int height;
}
