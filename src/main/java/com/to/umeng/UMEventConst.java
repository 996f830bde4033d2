/*
 * Holds the event id strings for news feed, lock screen, article quit popup, app upgrade and
 * splash click events. Interface fields are implicitly public static final, so these are
 * compile-time constants. The string value, not the constant name, is the id that reaches the
 * analytics call.
 */
package com.to.umeng;

public interface UMEventConst {
    /**
     * 请求新闻订阅列表
     */
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    /**
     * 展示新闻订阅列表
     */
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    /**
     * 展示新闻订阅广告
     */
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    /**
     * 点击新闻订阅广告
     */
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    /**
     * 锁屏页展示订阅
     */
    String SHOW_LOCKER_FEEDS = "show_lock_feeds";
    /**
     * 结束界面点击订阅刷新
     */
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    /**
     * 锁屏加速按钮点击
     */
    String CLICK_LOCKER_ACC = "click_locker_acc";
    /**
     * 资讯卡片点击
     */
    String CLICK_NEWS_CARD = "click_news_card";
    /**
     * 资讯卡片展示
     */
    String SHOW_NEWS_CARD = "show_news_card";
    /**
     * 新闻文章展示
     */
    String SHOW_NEWS_DETAIL = "show_news_detail";
    /**
     * 新闻文章退出弹窗显示
     */
    String SHOW_QUIT_POPUP = "show_quit_popup";
    /**
     * 新闻文章退出点击确认退出
     */
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    /**
     * 新闻文章退出点击继续浏览
     */
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";
    /**
     * 应用升级信息
     */
    String INFO_APP_UPGRADE = "info_app_upgrade";
    /**
     * 从启屏点击首页或者任务页上报
     */
    String CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
}
