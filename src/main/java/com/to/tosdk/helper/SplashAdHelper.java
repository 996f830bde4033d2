/*
 * Decides when to show InternalSplashAdActivity as a splash ad after the user comes back to the
 * app. init registers a receiver that marks the app as left on ACTION_CLOSE_SYSTEM_DIALOGS. It
 * also registers lifecycle callbacks that count started activities and, on each start, run a chain
 * of checks that ends in InternalSplashAdActivity.start. All state is static and is shared by the
 * receiver, the callbacks and the public trigger listener.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.config.AdConfigManager;
import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.tosdk.INoInternalSplashAd;
import com.to.tosdk.INoSplashOutsideView;
import com.to.tosdk.ToAdHelper;
import com.to.tosdk.activity.InternalSplashAdActivity;

/**
 * 处理闪屏相关展示
 */

public class SplashAdHelper {
    /**
     * Started minus stopped activities, not counting INoSplashOutsideView ones; onActivityStopped
     * clamps it at 0.
     */
    private static int startedActivityNum = 0;
    private static long disableSwitchUntil = 0;
    private static boolean disableSwitchOnce = false;
    /**
     * 是否从应用外面回来
     */
    private static boolean isOutApp = false;
    /**
     * 上次展示闪屏时间
     */
    public static long lastShowTime = 0;
    /**
     * 端外界面显示中
     */
    private static boolean outsideViewShowing;
    private static Activity currentActivity;

    /**
     * Returns disableSwitchOnce only once the clock is past disableSwitchUntil, and false before
     * that. With the initial values 0 and false it returns false.
     */
    private static boolean isSwitchDisabled() {
        if (System.currentTimeMillis() > disableSwitchUntil) {
            return disableSwitchOnce;
        } else {
            return false;
        }
    }


    public static void init(Application application) {
        registerHomeWatcher(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                TLog.i("SplashAdHelper", "onActivityStarted " + activity.getLocalClassName(), "sIsOutApp", isOutApp, "sStartedActivityNum", startedActivityNum);
                // Captured before outsideViewShowing is overwritten, so a later check can tell the
                // user is coming back from an outside view.
                boolean lastOutsideViewShowing = outsideViewShowing;
                currentActivity = activity;
                outsideViewShowing = activity instanceof INoSplashOutsideView;
                if (outsideViewShowing) {
                    TLog.i("SplashAdHelper", "onActivityStarted", "当前是端外界面不展示");
                    return;
                }
                // Counted before any suppression check, so the count stays right even when no
                // splash is shown. Outside views return earlier and are also skipped on stop,
                // which keeps increments and decrements balanced.
                startedActivityNum++;
                if (isSwitchDisabled()) {
                    TLog.i("SplashAdHelper", "onActivityStarted", "isDisableSwitchSplashOnce true 不显示");
                    // Field-based suppression is used up by this start.
                    disableSwitchOnce = false;
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // This local shadows the field. The flag is reset on the activity's own
                    // intent, so that intent suppresses the splash only once; the field is left
                    // unchanged.
                    boolean disableSwitchOnce = intent.getBooleanExtra("disable_switch_splash_once", false);
                    TLog.i("SplashAdHelper", "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE", disableSwitchOnce);
                    if (disableSwitchOnce) {
                        //判断完就修改掉
                        intent.putExtra("disable_switch_splash_once", false);
                        TLog.i("SplashAdHelper", "onActivityStarted", "DISABLE_SWITCH_SPLASH_ONCE 不展示");
                        return;
                    }
                }
                // isOutApp is read and cleared only here, after the earlier returns, so a start
                // suppressed above leaves it true for the next started activity.
                boolean isFromOutApp = isOutApp;
                isOutApp = false;
                if (!isFromOutApp) {
                    TLog.i("SplashAdHelper", "onActivityStarted", "not sIsOutApp 不是从应用外回来");
                    return;
                }
                if (lastOutsideViewShowing) {
                    TLog.i("SplashAdHelper", "onActivityStarted", "从端外界面回来时不展示");
                    return;
                }
                if (ToAdHelper.isAdClass(activity.getLocalClassName())) {
                    TLog.i("SplashAdHelper", "onActivityStarted", "广告界面不展示");
                    return;
                }
                //业务排除
                if(activity instanceof INoInternalSplashAd) {
                    TLog.i("SplashAdHelper","实现了INoInternalSplashAd 不展示");
                    return;
                }
                //业务排除
                if (startedActivityNum > 1) {
                    TLog.i("SplashAdHelper", "在当前界面前已存在startedActivity 不展示");
                    return;
                }
                if (AdConfigManager.getConfig() != null && AdConfigManager.getConfig().splashEnabled && MachineUtils.isNetworkAvailable(activity)) {
                    long now = System.currentTimeMillis();
                    // The interval is converted from seconds to milliseconds: 30 s needs 30000 ms
                    // since lastShowTime. The initial lastShowTime of 0 lets the first eligible
                    // start pass.
                    if (now - lastShowTime >= AdConfigManager.getConfig().splashIntervalSeconds * 1000) {
                        // Updated before the activity starts, so another start within the interval
                        // is refused.
                        lastShowTime = now;
                        //符合所有展示条件
                        TLog.i("SplashAdHelper", "通过所有条件", "show InternalSplashAd");
                        InternalSplashAdActivity.start(activity);
                    } else {
                        TLog.i("SplashAdHelper", "时间间隔不符合展示条件", (now - lastShowTime));
                    }
                } else {
                    TLog.i("SplashAdHelper", "配置开关或网络环境不符合条件");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                TLog.i("SplashAdHelper", "onActivityStopped " + activity.getLocalClassName());
                boolean isOutsideView = activity instanceof INoSplashOutsideView;

                // Only the outside view the user is currently on clears the flag; an older one
                // stopping later does not.
                if (isOutsideView && activity == currentActivity) {
                    //端外界面退出时结束端外状态
                    outsideViewShowing = false;
                }
                if (isOutsideView) {
                    return;
                }
                startedActivityNum--;
                if (startedActivityNum < 0) startedActivityNum = 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void registerHomeWatcher(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(new HomeWatcherReceiver(), filter);
    }

    public static class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TLog.i("SplashAdHelper", "onReceive: action: " + action);
            // 按下Home键时，会接收到该广播
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Any ACTION_CLOSE_SYSTEM_DIALOGS broadcast sets the flag, and it stays set until
                // an activity start reaches the isOutApp check.
                isOutApp = true;
            }
        }
    }

    /**
     * Optional listener, null by default; InternalSplashAdActivity notifies it when the splash
     * starts and when it finishes.
     */
    public static SplashTriggerListener trigger;

    public interface SplashTriggerListener {
        /**
         * Receives the activity that was showing when the splash started; it may be null because
         * it is held weakly.
         */
        void onActivityFinished(Activity startTriggerActivity);

        void onTrigger(String activityName);
    }
}
