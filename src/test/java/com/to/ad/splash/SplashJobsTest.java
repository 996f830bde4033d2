/*
 * Drives three splash flows through Robolectric activities: the game's OpenSplash call starting
 * SplashActivity, a return from the Home screen starting InternalSplashAdActivity, and the exit
 * splash started through ToAdManager. Each test builds the splash screen from the Intent that the
 * previous activity recorded as started. It then waits for the close control tagged
 * AdStub.CLOSE_TAG to appear in the splash container, taps it and checks that the screen is
 * finishing. assertSplashShownThenFinished holds that wait, tap and check sequence for the two SDK
 * screens that use the SDK's splash_container id.
 */
package com.to.ad.splash;

import static backend.TestBackend.await;
import static backend.TestBackend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melvito.drivers.MainActivity;
import com.melvito.drivers.R;
import com.melvito.drivers.SplashActivity;
import com.to.ad.AdTests;
import com.to.ad.ToAdManager;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.helper.SplashAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import adstub.AdStub;
import app.config.AdConfigManager;

/**
 * The splash screens: the game's OpenSplash, the splash on return from Home and the exit splash, on the backend
 * stand-in's plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each splash flow starts with the SDK already started through
        // AdTests.
        AdTests.startSdk(getClass());
    }

    @Test
    public void openSplash_showsTheUnitsAd_thenReturnsToTheGame() {
        // setup() takes MainActivity through create, start and resume, so OpenSplash is called on
        // a visible activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.OpenSplash("b5f0000000001");
        // Robolectric records startActivity instead of launching anything, so the Intent is taken
        // here and replayed into a real SplashActivity below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        // The close control exists only once the ad has rendered, so the test waits for it rather
        // than looking at once; at that point the splash must still be open.
        await(() -> container.findViewWithTag(AdStub.CLOSE_TAG) != null);
        assertFalse(splash.isFinishing());

        container.findViewWithTag(AdStub.CLOSE_TAG).performClick();
        // The click's effects may be posted to the looper, so idle runs before isFinishing is
        // read.
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returnFromHome_showsTheInternalSplash() {
        // Both values are static and outlive this test; lastShowTime starts from 0, and the
        // finally block switches splashEnabled back off even when an assertion fails.
        AdConfigManager.getConfig().splashEnabled = true;
        SplashAdHelper.lastShowTime = 0;
        try {
            ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
            // Pausing and stopping the game, then sending ACTION_CLOSE_SYSTEM_DIALOGS as Android
            // does when Home is pressed, imitates leaving the app; restart and start bring it
            // back, which is when the internal splash should be started.
            game.pause().stop();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            idle();
            game.restart().start();

            Intent intent = shadowOf(game.get()).getNextStartedActivity();
            assertEquals(InternalSplashAdActivity.class.getName(), intent.getComponent().getClassName());
            assertSplashShownThenFinished(Robolectric.buildActivity(InternalSplashAdActivity.class, intent));
        } finally {
            AdConfigManager.getConfig().splashEnabled = false;
        }
    }

    @Test
    public void exitSplash_showsThenCallsOnExit() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        final boolean[] exited = new boolean[1];
        // The one-element array lets the lambda record the onExit call, since a lambda may only
        // capture effectively final locals.
        ToAdManager.getInstance().showExitSplashAd(game, () -> exited[0] = true);
        // The splash activity may be started only after asynchronous work, so the test waits for
        // an Intent; peek leaves it in place for getNextStartedActivity.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ToExitSplashAdActivity.class.getName(), intent.getComponent().getClassName());

        assertSplashShownThenFinished(Robolectric.buildActivity(ToExitSplashAdActivity.class, intent));
        // onExit must have fired by the time the exit splash finishes after the skip.
        assertTrue(exited[0]);
    }

    /** The splash ad is drawn into the splash container; skipping it finishes the screen. */
    private static void assertSplashShownThenFinished(ActivityController<? extends Activity> controller) {
        // The container id comes from the SDK's R here, not from the app's R as with
        // SplashActivity's splash_ad_container.
        Activity splash = controller.setup().get();
        ViewGroup container = splash.findViewById(com.to.tosdk.R.id.splash_container);
        await(() -> container.findViewWithTag(AdStub.CLOSE_TAG) != null);
        assertFalse(splash.isFinishing());

        View skip = container.findViewWithTag(AdStub.CLOSE_TAG);
        skip.performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitSplash_adClicked_leavesWhenTheUserComesBack() {
        // the exit scene's first network is Kuaishou
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        final boolean[] exited = new boolean[1];
        ToAdManager.getInstance().showExitSplashAd(game, () -> exited[0] = true);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<ToExitSplashAdActivity> controller =
                Robolectric.buildActivity(ToExitSplashAdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ViewGroup container = controller.get().findViewById(com.to.tosdk.R.id.splash_container);
        await(() -> container.findViewWithTag(AdStub.CLOSE_TAG) != null);

        // the tap opens the advertiser's page over the splash; coming back leaves the splash
        ((View) container.findViewWithTag(AdStub.CLOSE_TAG).getParent()).performClick();
        // The full pause, stop, restart, start and resume cycle stands for leaving to the
        // advertiser's page and coming back; the click above hit the close control's parent, not
        // the control, so nothing is skipped until this return.
        controller.pause().stop().restart().start().resume();
        idle();
        // Both the finish and the onExit callback must come from the return alone, with no tap on
        // the close control.
        assertTrue(controller.get().isFinishing());
        assertTrue(exited[0]);
    }
}
