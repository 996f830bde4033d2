/*
 * An exit-time splash screen built on BaseInterSplashAdActivity that supplies a fixed scene ID and
 * scene label, no background image and no second splash scene. The caller passes a callback to
 * startSelf. When the base flow calls goNext, the callback is run once and then cleared.
 */
package com.to.ad.splash;

import android.app.Activity;
import android.content.Intent;

public class ToExitSplashAdActivity extends BaseInterSplashAdActivity {

    private static final String TAG = "ToExitSplashAdActivity";

    /**
     * Static so it outlives the Intent hand-off; each startSelf call overwrites the callback left
     * by an earlier one.
     */
    private static ToExitSplashCallback sToExitSplashCallback;

    /**
     * The callback is stored before startActivity, so it is already set by the time the activity's
     * flow can reach goNext.
     */
    public static void startSelf(Activity activity, ToExitSplashCallback toExitSplashCallback) {
        Intent intent = new Intent(activity, ToExitSplashAdActivity.class);
        sToExitSplashCallback = toExitSplashCallback;
        activity.startActivity(intent);
    }

    /**
     * Clearing after onExit means repeated goNext calls fire the callback at most once per
     * startSelf.
     */
    @Override
    protected void goNext() {
        super.goNext();
        if (sToExitSplashCallback != null) {
            sToExitSplashCallback.onExit();
            sToExitSplashCallback = null;
        }
    }

    @Override
    protected String getSplashAdSceneId() {
        return "72bc2114cfc3";
    }

    @Override
    protected String getSplashAdUseScene() {
        return "返回键退出-闪屏";
    }

    @Override
    protected boolean needShowBgImg() {
        return false;
    }

    @Override
    protected String getSecondSplashAdSceneId() {
        return null;
    }

    @Override
    protected String getSecondSplashAdUseScene() {
        return null;
    }
}
