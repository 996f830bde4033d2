package com.to.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvito.drivers.DriversApplication;
import com.to.tosdk.BaseToSdk;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.config.AdConfigManager;
import backend.TestBackend;
import sdk.runtime.AdConfigHelper;

/** Setup shared by the ad tests: the SDK started on the backend stand-in, and waits on the main looper. */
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
        waitUntil(() -> AdConfigHelper.getInstance().isLoaded() && AdConfigManager.getConfig() != null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background HTTP replies arrive meanwhile), at most 5 s. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("timed out");
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
