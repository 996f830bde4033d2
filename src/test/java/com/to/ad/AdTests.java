package com.to.ad;

import com.melvito.drivers.DriversApplication;
import com.to.tosdk.BaseToSdk;

import org.robolectric.RuntimeEnvironment;

import app.config.AdConfigManager;
import backend.TestBackend;
import sdk.runtime.AdConfigHelper;

/** Setup shared by the ad tests: the SDK started on the backend stand-in. */
public final class AdTests {

    /** The SDK's singletons outlive a test: started once per test class, so no later plan fetch overwrites a test's config. */
    private static Class<?> sdkStartedFor;

    private AdTests() {
    }

    /** Starts the backend stand-in and, once per test class, the SDK; returns when its ad plan and client config are loaded. */
    public static void startSdk(Class<?> testClass) {
        TestBackend.start();
        if (sdkStartedFor != testClass) {
            sdkStartedFor = testClass;
            BaseToSdk.initAfterAgreed(RuntimeEnvironment.getApplication(), DriversApplication.sToSdkConfig);
        }
        TestBackend.await(() -> AdConfigHelper.getInstance().isLoaded() && AdConfigManager.getConfig() != null);
    }
}
