/*
 * Drives the app's start from a launcher intent. LauncherActivity shows the privacy statement
 * dialog, and the tests press its buttons, then check the consent flag in the sp_name_tosdk
 * preferences and the activities started. Agreeing stores the flag and, once the splash is done,
 * starts MainActivity, whose content view must hold the Unity player first. Disagreeing brings up
 * a retain dialog, from which the user can still agree or else close the app. The statement's
 * second link opens the web page activity. The static helpers await, find and click are also used
 * by SuspensionTest.
 */
package com.melvito.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ClickUtils;
import com.to.tosdk.statement.ToAppStatementDialog;
import com.to.tosdk.statement.ToAppStatementRetainDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.TestBackend;

/**
 * The start: launcher -> privacy statement -> consent -> SDK init -> splash ad -> MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Rebuilt by launch() before each test, which also waits for the statement dialog, so every
     * test begins with that dialog showing.
     */
    LauncherActivity launcher;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void launch() throws Exception {
        // each test's clock starts again, but ClickUtils keeps the last test's click time: start the count on this clock
        ClickUtils.isFastClick();
        // 用户此前已授予开屏所需权限
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // launch() returns only once the statement dialog is attached; since the statement waits
        // for the config, the clock has to move on while polling.
        await(() -> find(launcher, ToAppStatementDialog.class) != null);
    }

    /** Waits with the clock moving on (the statement waits for the config, the splash ad counts down). */
    static void await(BooleanSupplier done) {
        TestBackend.await(done, Duration.ofMillis(50));
    }

    /**
     * Returns the first attached fragment of the given type, or null if none is attached yet;
     * await polls this until a dialog appears.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Assumes the fragment is a DialogFragment whose dialog is showing; any other fragment fails
     * the cast, and a missing fragment throws a NullPointerException.
     */
    static void click(Fragment dialog, int id) {
        // past ClickUtils' fast-click window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((androidx.fragment.app.DialogFragment) dialog).getDialog().findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as swapping in the retain dialog
        // or storing consent, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the consent flag the SDK keeps; it defaults to false when the key was never written,
     * which is the case after disagreeing.
     */
    private boolean agreementStored() {
        return launcher.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false);
    }

    @Test
    public void agree_initsSdkShowsSplashAndOpensMainActivityWithUnityPlayer() {
        click(find(launcher, ToAppStatementDialog.class), R.id.btn_agree);
        assertTrue(agreementStored());

        // MainActivity is started only after SDK init and the splash countdown, so the clock is
        // moved on until an intent is queued; peek leaves it queued for the line below.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Built from the very intent the launcher sent, so MainActivity starts with the same
        // extras as after a real transition.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.mUnityPlayer instanceof UnityPlayer);
        // The Unity player must be the first child of the content view, beneath anything added
        // later.
        assertEquals(main.mUnityPlayer, ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void disagree_showsRetainDialog_whereAgreeStillAgrees() {
        click(find(launcher, ToAppStatementDialog.class), R.id.btn_disagree);
        // Disagreeing alone writes nothing; only the retain dialog's agree stores consent.
        assertFalse(agreementStored());
        ToAppStatementRetainDialog retain = find(launcher, ToAppStatementRetainDialog.class);
        assertNotNull(retain);

        click(retain, R.id.btn_agree);
        assertTrue(agreementStored());
        // Agreeing from the retain dialog keeps the launcher alive, unlike the close in
        // disagreeTwice_leavesTheApp.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void disagreeTwice_leavesTheApp() {
        click(find(launcher, ToAppStatementDialog.class), R.id.btn_disagree);
        // Closing the retain dialog finishes the launcher without ever storing consent.
        click(find(launcher, ToAppStatementRetainDialog.class), R.id.btn_close);
        assertFalse(agreementStored());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void privacyLink_opensTheWebPage() {
        TextView jump = ((androidx.fragment.app.DialogFragment) find(launcher, ToAppStatementDialog.class))
                .getDialog().findViewById(R.id.tv_statement_jump);
        Spanned text = (Spanned) jump.getText();
        // The statement text must carry exactly two clickable spans; the second, at index 1, is
        // the one that opens the URL ending in web/privacy.html.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(jump);

        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ToWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").endsWith("web/privacy.html"));
        // The page is built from the captured intent so its title view can be compared with the
        // privacy policy string.
        ToWebViewActivity page = Robolectric.buildActivity(ToWebViewActivity.class, web).setup().get();
        assertEquals(launcher.getString(R.string.to_privacy_policy),
                ((TextView) page.findViewById(R.id.web_title_tv)).getText().toString());
    }
}
