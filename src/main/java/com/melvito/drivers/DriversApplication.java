package com.melvito.drivers;

import android.app.Application;

import com.to.tosdk.BaseToSdk;
import com.to.tosdk.ToSdkConfig;

/**
 * Sets up the ToSDK base at process start. The rest of the SDK starts in LauncherActivity once the
 * privacy statement is agreed.
 */
public class DriversApplication extends Application {

    public static ToSdkConfig sToSdkConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        ToSdkConfig config = new ToSdkConfig();
        config.appKey = "YOUR_TOSDK_APP_KEY";
        config.logEnable = true;
        config.internalSplashAdEnable = true;
        config.initSensors = true;
        // 2: SDK归因 (拼多多渠道走 PDD 回传SDK)
        config.actionType = 2;
        config.pddAppId = "YOUR_PDD_APP_ID";
        config.pddAppSecret = "YOUR_PDD_APP_SECRET";
        config.toponAppId = "YOUR_TOPON_APP_ID";
        config.toponAppKey = "YOUR_TOPON_APP_KEY";
        config.umengAppKey = "YOUR_UMENG_APP_KEY";
        sToSdkConfig = config;
        BaseToSdk.initBase(this, config);
    }
}
