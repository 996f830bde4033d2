/*
 * Resolves the ad id for a scene from AdConfigHelper, waiting if none is available yet.
 * getTopOnAdId answers at once when an id exists. Otherwise it polls every 200 ms for up to 10
 * seconds, reporting success on the first non-empty id or failure with "TimeOut" at the deadline.
 * isAdClass matches class names against a fixed set of ad package names.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.TLog;

import sdk.runtime.AdConfigHelper;

/**
 * Desc: Ad帮助工具
 */
public class ToAdHelper {

    private static final String TAG = "ToAdHelper";

    /**
     * With a null callback the result is dropped and nothing is logged.
     */
    private static void getAdIdSuccess(GetAdIdCallback callback, String adSceneId, String adId) {
        if (callback != null) {
            TLog.d("ToSdk", TAG, "onGetAdIdSuccess", adSceneId, adId);
            callback.onGetAdIdSuccess(adId);
        }
    }

    public static void getTopOnAdId(String adSceneId, GetAdIdCallback callback) {
        String adId = AdConfigHelper.getInstance().getTopOnAdId(adSceneId);
        if (!TextUtils.isEmpty(adId)) {
            getAdIdSuccess(callback, adSceneId, adId);
        } else {
            // CountDownTimer delivers ticks through a Handler on the creating thread's Looper, so
            // the caller needs a Looper thread such as the main thread.
            new CountDownTimer(10000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String adId = AdConfigHelper.getInstance().getTopOnAdId(adSceneId);
                    if (!TextUtils.isEmpty(adId)) {
                        getAdIdSuccess(callback, adSceneId, adId);
                        // Cancelling stops further ticks and onFinish, so success is reported only
                        // once.
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // A last check at the deadline catches an id that arrived after the final
                    // tick.
                    String adId = AdConfigHelper.getInstance().getTopOnAdId(adSceneId);
                    if (!TextUtils.isEmpty(adId)) {
                        getAdIdSuccess(callback, adSceneId, adId);
                    } else {
                        if (callback != null) {
                            TLog.d("ToSdk", TAG, "onGetAdIdFailure", adSceneId);
                            callback.onGetAdIdFailure("TimeOut");
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 判断是否是广告商Class对象
     *
     * @param className 类名
     * @return 是否是广告商Class
     */
    public static boolean isAdClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        // This uses contains rather than startsWith, so a listed package name anywhere in the
        // string counts.
        if (className.contains("com.sigmob.sdk")
                || className.contains("com.mintegral.msdk")
                || className.contains("com.qq.e.ads")
                || className.contains("com.kwad.sdk")
                || className.contains("com.bytedance.sdk.openadsdk")
                || className.contains("com.baidu")) {
            return true;
        }
        return false;
    }

    public interface GetAdIdCallback {
        void onGetAdIdSuccess(String adId);

        void onGetAdIdFailure(String msg);
    }
}
