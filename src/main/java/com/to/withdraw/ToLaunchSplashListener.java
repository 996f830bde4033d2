/*
 * Supplies the launch splash screen with resource ids, a skip-ad flag and a no-ad timeout, and is
 * told through onGoNext() when to move on.
 */
package com.to.withdraw;

public interface ToLaunchSplashListener {
    /**
     * 当不需要广告或者 广告展示完毕之后,跳转到指定的页面上
     *
     */
    void onGoNext();

    /**
     * 背景图ID
     */
    int getBgImgResId();

    /**
     * logo ID
     */
    int getLogoResId();

    /**
     * 当没有广告时,显示的布局
     */
    int getNoAdLayoutResId();

    boolean isNoSplashAd();

    /**
     * 进度资源ID
     *
     */
    int getProgressResId();

    /**
     *  无广告时的超时间隔
     */

    int getNoAdTimeOutInterval();

}
