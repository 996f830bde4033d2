package com.melvito.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.to.tosdk.statement.ToAppStatementDialog;
import com.to.tosdk.statement.ToServiceSuspensionDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;
import sdk.runtime.AppConfigLoader;

/**
 * The service suspension notice: the backend's app config says the service is suspended, so the start stops at the
 * notice (set before the Application starts, as the config is loaded there).
 */
@RunWith(RobolectricTestRunner.class)
public class SuspensionTest {

    @BeforeClass
    public static void suspend() {
        BackendServer server = TestBackend.start();
        server.serviceSuspended = true;
        server.suspensionNotice = "服务<b>暂停</b>中";
        // a new process: no config from earlier tests' starts
        AppConfigLoader.appConfig = null;
        AppConfigLoader.configLoaded = false;
    }

    @AfterClass
    public static void resume() {
        TestBackend.start().serviceSuspended = false;
        AppConfigLoader.appConfig = null;
    }

    @Test
    public void suspendedService_showsOneBlockingNoticeInsteadOfTheStatement() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StartTest.await(() -> StartTest.find(launcher, ToServiceSuspensionDialog.class) != null);
        // past the statement's wait for the config and the splash's timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<Fragment> notices = new ArrayList<>(launcher.getSupportFragmentManager().getFragments());
        notices.removeIf(f -> !(f instanceof ToServiceSuspensionDialog));
        assertEquals(1, notices.size());
        ToServiceSuspensionDialog notice = (ToServiceSuspensionDialog) notices.get(0);
        assertEquals("服务暂停中", ((TextView) notice.getDialog().findViewById(R.id.tv_notice)).getText().toString());
        assertFalse(notice.isCancelable());
        assertNull(StartTest.find(launcher, ToAppStatementDialog.class));
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }
}
