/*
 * Shows a first splash ad and, at the same time, preloads a second one into the same container, so
 * the second can appear as soon as the first is dismissed. load stores the outer listener and
 * starts both requests. The first ad's events go to that listener, except dismissal, which is
 * routed through checkShowSecondSplash. If the preloaded second ad is ready and still allowed, it
 * replaces the first, and the listener hears onAdDismissed only when the second closes.
 * Eligibility is checked before loading and again before showing, against a global switch, a day
 * switch and a show count persisted through SpHelper.
 */
package com.to.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.listener.AdEventListener2;
import com.to.adsdk.adwrap.splash.SplashAdWrap;
import com.to.base.common.SpHelper;
import com.to.base.common.TLog;

import app.config.AdConfigManager;
import sdk.core.data.config.DoubleSplashConfig;
import sdk.runtime.InstallTimer;

/**
 * 利用第一屏的等待时间, 预加载第二个闪屏.
 * 可配置第二闪屏是否展示: 按首日的天数, 按总的展示次数等.
 */
public class DoubleSplashLoader {
    private static final String TAG = "DoubleSplashLoader";

    /**
     * Set by onPause and cleared by onResume; while true, the first ad's dismissal is dropped
     * entirely, neither showing the second splash nor notifying the listener.
     */
    private boolean mIsPaused;

    /**
     * Makes checkShowSecondSplash one-shot per loader instance; nothing here resets it, so every
     * later call returns false.
     */
    private boolean mHasCheckShowSecond;

    /**
     * 广告的事件监听
     */
    private AdEventListener2 mSplashAdListener;
    /**
     * Null until the second request's onAdLoaded fires; non-null means the second ad is ready to
     * show, and it also tells onAdError whether the failure came after loading.
     */
    private SplashAdWrap mSecondSplashAd;

    /**
     * 第二个闪屏的使用条件(如: 到第几天显示, 展示最大次数等)满足, 则使用第二闪屏
     */
    private boolean isSecondSplashCanUsed() {
        // 总开关是否开启
        if (!AdConfigManager.isDoubleSplashEnabled()) {
            TLog.d("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        DoubleSplashConfig config = AdConfigManager.getDoubleSplashConfig();
        if (config == null) {
            TLog.d("ToSdk", TAG, "双开屏配置为空, 不展示");
            return false;
        }
        // 按天数开关是否开启
        boolean firstDay = InstallTimer.isWithinFirstDay();
        // Only one of the two day switches applies: the first-day one while InstallTimer reports
        // the first day, the other-day one after that.
        boolean daySwitch = firstDay ? config.firstDayEnabled : config.otherDayEnabled;
        if (!daySwitch) {
            TLog.d("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }

        // 展示次数是否达到最大限制次数
        int limit = config.showLimit;
        // A limit of 0 or less means no cap; with showLimit 3 and a stored count of 3, the check
        // fails.
        if (limit > 0) {
            // 获取记录到sp中的展示次数
            int showTimes = SpHelper.getInt("sp_key_double_splash_show_times", 0);
            if (showTimes >= limit) {
                TLog.d("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", limit);
                return false;
            }
        }

        return true;
    }

    /**
     * 使用第一个 AdRequest 加载广告
     */
    private void loadFirstSplash(Activity activity, AdRequest adRequest, ViewGroup container) {
        AdManager.getInstance().showSplashAd(activity, adRequest, container, new AdEventListener2() {

            @Override
            public void onAdRequest(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdRequest", adInfo);

                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdLoaded(SplashAdWrap splashAd, ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");

                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdLoaded(splashAd, adInfo);
                }
            }

            @Override
            public void onAdError(ToAdError error, ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdError");

                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdError(error, adInfo);
                }
            }

            @Override
            public void onAdClicked(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdClicked");

                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShown(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdShown");

                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdDismissed(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", mIsPaused);

                // A dismissal received while paused is ignored; onResume only clears the flag and
                // does not replay it.
                if (mIsPaused) return;
                // 检查并展示第二个闪屏
                boolean hasShown = checkShowSecondSplash(activity, container);
                TLog.d("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash", hasShown);

                // When the second splash took over, the first dismissal is swallowed, and the
                // listener is told later by the second ad's onAdDismissed.
                if (!hasShown) {
                    // 告知第一闪屏关闭
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onAdDismissed(adInfo);
                    }
                }
            }
        });
    }

    /**
     * 使用第二个 AdRequest 加载广告
     */
    private void loadSecondSplash(Activity activity, AdRequest adRequest, ViewGroup container) {
        // A null request skips the second splash, so the loader behaves as a plain single splash.
        if (adRequest == null) {
            TLog.d("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
            return;
        }

        // 判断第二闪屏的条件能否满足, (如按天数开关, 展示最大次数等)
        if (!isSecondSplashCanUsed()) return;

        // 同时加载第二闪屏
        AdManager.getInstance().showSplashAd(activity, adRequest, container, new AdEventListener2(){
            @Override
            public void onAdRequest(ToAdInfo adInfo) {
                // The second ad's request, load and error events are not forwarded, so the
                // listener sees only the first ad's lifecycle plus the second's click and
                // dismissal.
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdRequest", adInfo);
            }

            @Override
            public void onAdLoaded(SplashAdWrap splashAd, ToAdInfo adInfo) {
                // The ad is stored rather than shown; display waits for checkShowSecondSplash
                // after the first ad closes.
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
                // 加载好的第二个闪屏, 暂时保存
                mSecondSplashAd = splashAd;
            }

            @Override
            public void onAdError(ToAdError error, ToAdInfo adInfo) {
                // The error becomes a dismissal only if the second ad had already loaded; a load
                // failure before that stays silent and the first ad's flow finishes normally.
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdError");
                // 第二个闪屏已加载但出错时, 通知关闭
                if (mSecondSplashAd != null && mSplashAdListener != null) {
                    mSplashAdListener.onAdDismissed(adInfo);
                }
            }

            @Override
            public void onAdClicked(ToAdInfo adInfo) {
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShown(ToAdInfo adInfo) {
                // Each show adds one to the persisted count: reading 2 writes 3, which makes a
                // showLimit of 3 refuse the next attempt.
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdShown");
                // 记录次数
                int showTimes = SpHelper.getInt("sp_key_double_splash_show_times", 0);
                SpHelper.putInt("sp_key_double_splash_show_times", showTimes + 1);
            }

            @Override
            public void onAdDismissed(ToAdInfo adInfo) {
                // This is the dismissal the listener receives whenever the second splash was
                // shown.
                TLog.d("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdDismissed(adInfo);
                }
            }
        });
    }

    /**
     * load 中 第一个闪屏执行完成后，检查并展示第二个闪屏
     */
    public boolean checkShowSecondSplash(Activity activity, ViewGroup container) {
        // Returns true only when it actually put the second ad on screen; the first ad's
        // onAdDismissed relies on false to report the dismissal itself.
        TLog.d("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", mHasCheckShowSecond);
        // 判断是否此时检查过是否展示第二闪屏
        if (mHasCheckShowSecond) return false;
        // Set before the other checks, so even a failed attempt uses up the single try; if the
        // second ad finishes loading after the first closes, it is never shown here.
        mHasCheckShowSecond = true;
        // 如果加载时候不满足展示第二闪屏的条件(次数,开关等，有可能第一个闪屏展示后就达到限制)
        if (!isSecondSplashCanUsed()) return false;
        // 在第一个闪屏执行完成后调用
        // 第二个闪屏已经预加载完，直接展示
        if (mSecondSplashAd != null) {
            // Clears the first ad's views, since both ads render into the same container.
            container.removeAllViews();
            mSecondSplashAd.show(activity, container);
            TLog.d("ToSdk", TAG, "checkShowSecondSplash", "show", Boolean.TRUE);
            return true;
        }
        return false;
    }

    /**
     * The listener is assigned before either request so early callbacks can be forwarded; the
     * second request is issued right after the first so it loads during the first ad's display.
     */
    public void load(Activity activity,
                     AdRequest firstSplashRequest,
                     AdRequest secondSplashRequest,
                     ViewGroup container,
                     AdEventListener2 splashAdListener) {
        mSplashAdListener = splashAdListener;

        // 请求第一个广告位
        loadFirstSplash(activity, firstSplashRequest, container);

        // 请求第二个广告位
        loadSecondSplash(activity, secondSplashRequest, container);
    }

    public void onPause() {
        mIsPaused = true;
    }

    public void onResume() {
        mIsPaused = false;

    }
}
