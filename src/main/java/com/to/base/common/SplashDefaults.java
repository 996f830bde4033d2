package com.to.base.common;

/**
 * 开屏广告默认尺寸：style 为屏宽，priority 为屏高
 */
public class SplashDefaults {

    public static int style;
    public static int priority;
}
