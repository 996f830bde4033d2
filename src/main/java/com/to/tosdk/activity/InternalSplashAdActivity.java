/*
 * Full-screen splash ad activity that SplashAdHelper opens when the app returns to the foreground.
 * start opens it from the visible activity, keeps a weak reference to that activity and tells the
 * optional SplashAdHelper.trigger listener the activity's simple class name. finish later hands
 * the same activity back to that listener. The remaining overrides give the base class its scene
 * ids, its use-scene labels and the background-image flag.
 */
package com.to.tosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.to.action.ToActionManager;
import com.to.ad.splash.BaseInterSplashAdActivity;
import com.to.base.common.TLog;
import com.to.tosdk.helper.SplashAdHelper;

import java.lang.ref.WeakReference;

public class InternalSplashAdActivity extends BaseInterSplashAdActivity {

    public static void start(Activity activity){
        TLog.d("InternalSplashAdActivity","startSelf");
        Intent intent = new Intent(activity, InternalSplashAdActivity.class);
        activity.startActivity(intent);
        // Held weakly so the triggering activity can still be collected; get() in finish may then
        // return null.
        triggerActivity = new WeakReference<>(activity);
        if (SplashAdHelper.trigger != null) {
            String simpleName = activity.getClass().getSimpleName();
            TLog.i("InternalSplashAdActivity", "onTrigger simpleName", simpleName);
            SplashAdHelper.trigger.onTrigger(simpleName);
        }
    }

    private static WeakReference<Activity> triggerActivity;

    @Override
    public void finish() {
        super.finish();
        if (SplashAdHelper.trigger != null) {
            Activity activity = triggerActivity.get();
            SplashAdHelper.trigger.onActivityFinished(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //激活应用
        ToActionManager.getInstance().onEventStartApp();
    }

    @Override
    protected String getSecondSplashAdSceneId() {
        return "2dfc2eda014f";
    }

    @Override
    protected String getSplashAdSceneId() {
        return "6adc94a835bb";
    }

    @Override
    protected String getSplashAdUseScene() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getSecondSplashAdUseScene() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected boolean needShowBgImg() {
        return true;
    }
}
