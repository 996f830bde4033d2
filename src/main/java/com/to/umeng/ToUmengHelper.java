/*
 * Wraps Umeng analytics setup. init() configures the SDK, forwards Activity resume and pause to
 * MobclickAgent, and sets sHasInitSucc only at its end. getDeviceInfo(), onEventObjectDemo() and
 * UMAgent.upload() check that flag and return early until it is true, so init() must run first.
 * When the Umeng classes are absent, init() logs and leaves the flag false instead of crashing.
 */
package com.to.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class ToUmengHelper {
    public static final String TAG = "UMAgent";

    /**
     * Written only at the end of init(); it stays false after a NoClassDefFoundError or any other
     * exception thrown during setup.
     */
    public static boolean sHasInitSucc; // 是否初始化成功

    /**
     * 获取推广SDK的设备信息
     *
     * @return json格式 {"device_id": "000", "mac": "111"}
     */
    public static String getDeviceInfo(Context context) {
        if (!sHasInitSucc) {
            TLog.i("ToSdk", TAG, "初始化不成功");
            return null;
        }

        try {
            StringBuilder buf = new StringBuilder();
            // The JSON is built by string concatenation. Any exception from the DeviceConfig calls
            // is swallowed, and the method returns null, the same result as the uninitialized
            // case.
            buf.append("{\"device_id\":\"").append(DeviceConfig.getDeviceIdForGeneral(context)).append("\",")
                    .append("\"mac\":\"").append(DeviceConfig.getMac(context)).append("\"}");
            String deviceInfo = buf.toString();
            TLog.i("ToSdk", TAG, "getDeviceInfo", "设备识别信息", deviceInfo);
            return deviceInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 建议在Application#onCreate中执行初始化
     *
     * @param appKey      秘钥
     * @param channelName 渠道号
     */
    public static void init(Application application, String appKey, String channelName) {
        try {
            // 调试模式
            boolean isDebug = MachineUtils.isDebuggable(application);
            if (isDebug) {
                UMConfigure.setLogEnabled(true); // 调试模式
            }

            UMConfigure.init(application, appKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, null);

            // Registers a new callback on every call, so calling init() twice would forward each
            // resume and pause twice.
            registerActivityLifecycleCallbacks(application);
            UMConfigure.setProcessEvent(true); //支持多进程打点

            TLog.i("ToSdk", TAG, "initUmengSDK DONE!", channelName);
            // Set last so the flag is true only when every call above returned without throwing.
            sHasInitSucc = true;

            if (isDebug) {
                // Called in debug builds only for its log line with the device id and MAC; the
                // returned string is discarded.
                getDeviceInfo(application);
            }
        } catch (NoClassDefFoundError e) {
            TLog.i("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            e.printStackTrace();
        }
    }

    /**
     * Reports a fixed sample play_music event with four attributes, one of them an Integer price,
     * through onEventObject.
     */
    public static void onEventObjectDemo(Context context) {
        if (!sHasInitSucc) {
            TLog.i("ToSdk", TAG, "初始化不成功");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("music_type", "popular");
        map.put("singer", "JJ");
        map.put("song_name", "A_Thousand_Years_Later");
        map.put("song_price", 100);

        MobclickAgent.onEventObject(context, "play_music", map);
        TLog.i("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", map);
    }

    /**
     * 在每个Activity#onPause处调用:
     * <p>
     * MobclickAgent.onPause(this);
     * <p>
     * resume 处调用:
     * <p>
     * MobclickAgent.onResume(this);
     */
    private static void registerActivityLifecycleCallbacks(Application application) {
        // Only resume and pause are forwarded, which gives Umeng per-Activity session timing
        // without each Activity calling MobclickAgent itself.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
