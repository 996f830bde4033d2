/*
 * Drives the game's calls one after another with no assertions. It reports each step, each
 * UnitySendMessage and each callback result on the console. Nothing starts activities on its own,
 * so open builds each one the app asked for from its intent. Between calls, pump moves the main
 * looper's clock forward so posted work, timers and backend replies are handled, and it prints any
 * new Unity lines.
 */
package com.melvito.drivers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.to.tosdk.statement.ToAppStatementDialog;
import com.to.withdraw.ToWithdrawJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adstub.AdStub;
import backend.TestBackend;

/**
 * The start (README): runs the app in its host, Robolectric, against the backend stand-in, and plays the game's part
 * once: the launcher, the statement agreed, MainActivity, then each of MainActivity's public calls with sample input,
 * printing every UnitySendMessage and every callback result as it arrives.
 * Run: mvn -B -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Count of Unity log lines already printed; pump prints only the lines after it.
     */
    private int unityShown;
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        TestBackend.start(); // before the Application starts the SDK
    }

    @Test
    public void run() {
        say("backend stand-in at " + System.getProperty("tosdk.server"));
        // Granted on the shadow application before the launcher is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Built with the MAIN/LAUNCHER intent a home screen would send.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits up to 25 s of looper time for the statement dialog.
        pump(() -> StartTest.find(launcher, ToAppStatementDialog.class) != null, 25);
        say("privacy statement shown; agreeing");
        StartTest.find(launcher, ToAppStatementDialog.class).getDialog().findViewById(R.id.btn_agree).performClick();
        // Waits for the launcher to ask for its next activity, then builds MainActivity from that
        // intent.
        pump(() -> shadowOf(launcher).peekNextStartedActivity() != null, 25);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        say("MainActivity up, content: " + main.mUnityPlayer.getClass().getName());

        say("RewardVideoPreload / RewardVideoPlay");
        main.RewardVideoPreload("game_reward", "start");
        // Gives the preload two seconds of looper time before playing.
        pump(null, 2);
        main.RewardVideoPlay("game_reward", "start");
        closeAd(main);
        say("InterstitialAdPreload / InterstitialAdShow / InterstitialAdClose");
        main.InterstitialAdPreload("game_interstitial", "start");
        pump(null, 2);
        main.InterstitialAdShow("game_interstitial", "start", 1);
        closeAd(main);
        // Uses the same id, 1, that was passed to InterstitialAdShow.
        main.InterstitialAdClose(1);
        pump(null, 1);
        say("NativeAdPreload / NativeAdShow / NativeAdClose");
        main.NativeAdPreload("game_native", "start", 4);
        pump(null, 2);
        main.NativeAdShow("game_native", "start", 4);
        pump(null, 2);
        main.NativeAdClose("game_native", "start");
        say("Banner: preload, load, show, hide, reshow, show with size, close");
        main.BannerAdPreload("game_banner", "start");
        pump(null, 2);
        main.BannerAdLoad("game_banner", "start");
        pump(null, 2);
        main.BannerAdShow("game_banner", "start");
        pump(null, 1);
        main.BannerAdHide("game_banner", "start");
        // Hide and reshow run back to back, with no pump between them.
        main.BannerAdReshow("game_banner", "start");
        main.BannerAdShowWithSize("game_banner", "start", 320, 50);
        pump(null, 2);
        main.BannerAdClose("game_banner", "start");
        pump(null, 1);

        say("OpenSplash(\"game_splash\")");
        main.OpenSplash("game_splash");
        // The splash runs as its own activity; the pump waits up to 10 s for it to finish.
        Activity splash = open(main);
        pump(splash::isFinishing, 10);
        say("splash finished, back to the game: " + splash.isFinishing());

        say("getToUserInfo / getCoinsReward(500) / consumeCoins(200) / getCoinsBalance");
        // Each callback is a printing proxy, so results appear as console lines rather than
        // checks.
        main.getToUserInfo(callback(ToSDKUserInfoCallback.class));
        pump(null, 2);
        main.getCoinsReward(500, callback(ToSDKCoinsRewardCallback.class));
        pump(null, 2);
        main.consumeCoins(200, callback(ToSDKCoinsConsumeCallback.class));
        pump(null, 2);
        main.getCoinsBalance(callback(ToSDKCoinsBalanceCallback.class));
        pump(null, 2);

        say("showWithdrawPage(0)");
        main.showWithdrawPage(0, callback(ToSDKWithdrawCallback.class));
        // open needs a started intent, so the pump first waits for one.
        pump(() -> shadowOf(main).peekNextStartedActivity() != null, 5);
        open(main);
        pump(null, 2);
        say("showLotteryPage()");
        main.showLotteryPage();
        pump(() -> shadowOf(main).peekNextStartedActivity() != null, 5);
        open(main);
        pump(null, 2);

        say("registerWxLoginCallback, weiLogin, and WeChat's answer to WXEntryActivity");
        main.registerWxLoginCallback(callback(ToSDKWxLoginSuccessCallback.class));
        main.weiLogin();
        // Stands in for WeChat's answer, using a fixed auth code.
        ToWithdrawJobsTest.deliverWxAuth("code-start");
        pump(null, 3);

        main.wechatShare("Drivers", "subtitle", "Come and drive", "https://example.com/share", 0);
        say("wechatShare sent through the WeChat SDK");
        say("isWechatInstalled() = " + main.isWechatInstalled());
        say("copyToClipboard(\"hello\") = " + main.copyToClipboard("hello"));
        say("getAppVersionName() = " + main.getAppVersionName() + ", getAppVersionCode() = " + main.getAppVersionCode());
        main.getAppChannel(callback(PluginCallback.class));
        main.OpenUrl(System.getProperty("tosdk.server") + "web/agreement.html");
        // getNextStartedActivity also removes the intent, so it is used up here.
        say("OpenUrl started " + shadowOf(main).getNextStartedActivity());
        main.sendActiveEvent();
        pump(null, 1);
        say("done");
    }

    /** Android would start the activity the app asked for; here the host does it. */
    private Activity open(Activity from) {
        // Takes and removes the next started intent, unlike the peekNextStartedActivity used by
        // the waits.
        Intent intent = shadowOf(from).getNextStartedActivity();
        say("started " + intent.getComponent().getShortClassName());
        try {
            // Loads the component class by name; asSubclass throws ClassCastException if the class
            // is not an Activity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player watches a full-screen ad, then closes it with its close control. */
    private void closeAd(Activity activity) {
        // Allows two seconds for the ad to appear. The close view is optional, so a missing ad
        // does not fail the run.
        pump(null, 2);
        View close = activity.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG);
        if (close != null) {
            close.performClick();
        }
        pump(null, 1);
    }

    /** A game callback that prints each result it gets. */
    private <T> T callback(Class<T> type) {
        // The handler prints the interface name, method and arguments and returns null. That fits
        // methods returning void or an object; a method with a primitive return type would throw
        // NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            say(type.getSimpleName() + "." + method.getName() + Arrays.toString(args));
            return null;
        }));
    }

    /** Runs the main looper for up to the given seconds (until done, when given), printing Unity's messages. */
    private void pump(BooleanSupplier done, int seconds) {
        // Runs seconds*10 rounds, each moving the looper clock 100 ms and sleeping 10 ms of real
        // time for the backend threads. For example, seconds 2 gives 20 rounds and 2 s of looper
        // time. A given done is checked before each round and ends the loop early.
        for (int i = 0; i < seconds * 10 && (done == null || !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
            // Prints the Unity lines past unityShown and advances it, removing newlines so each
            // message stays on one line.
            for (; unityShown < unity.size(); unityShown++) {
                say("UnitySendMessage " + unity.get(unityShown).msg.replace("\n", ""));
            }
        }
    }

    /**
     * The prefix marks this run's own output among other console lines.
     */
    private static void say(String line) {
        System.out.println("[game] " + line);
    }
}
