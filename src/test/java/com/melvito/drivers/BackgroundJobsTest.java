package com.melvito.drivers;

import static com.melvito.drivers.StartTest.await;
import static com.melvito.drivers.StartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.network2.SdkApi;
import com.to.tosdk.ToChannelHelper;
import com.to.tosdk.statement.ToAppStatementDialog;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.debug.DebugActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import adstub.AdStub;
import backend.BackendServer;
import backend.TestBackend;
import sdk.runtime.HeartBeat;
import sdk.runtime.InstallTimer;

/**
 * What the start sets going besides the screens: background reports to the backend, Umeng events, the check
 * printouts, attribution (start-app and purchase events), and the debug page behind the withdraw page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestBackend.start();
    }

    /** The start up to the statement, agreed: the launcher, which then goes on to MainActivity. */
    private static LauncherActivity agree() throws Exception {
        StartTest start = new StartTest();
        start.launch();
        StartTest.click(find(start.launcher, ToAppStatementDialog.class), R.id.btn_agree);
        return start.launcher;
    }

    /**
     * Copies the dots added since index from into a new list, under the server's monitor, so later
     * dots do not change the copy.
     */
    private List<Map<String, Object>> dotsSince(int from) {
        synchronized (server) {
            return new ArrayList<>(server.dots.subList(from, server.dots.size()));
        }
    }

    private static boolean has(List<Map<String, Object>> dots, String key, Object value) {
        // Compares values by their string form. So 22.54 matches a Double or the text "22.54", and
        // "60" matches an Integer 60; a missing key compares as "null".
        return dots.stream().anyMatch(d -> String.valueOf(value).equals(String.valueOf(d.get(key))));
    }

    private static boolean logged(String tag, String part) {
        // Matches a substring in any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
    }

    @Test
    public void start_setsTheBackgroundReportsGoing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an update from version 1 to 2, and a GPS fix
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // A saved version of 1 against the installed versionCode of 2 makes the start see an
        // upgrade, which the info_app_upgrade check below relies on.
        SharedPrefs.getPrefs("sp_name_sdk").putInt("sp_key_app_version_code", 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        // Gives the location manager a GPS fix so the start's reports can carry a latitude of
        // 22.54.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AtomicReference<String> serverChannel = new AtomicReference<>();
        // Captures the channel the server returns, which is compared below with the build's
        // channel resource.
        ToChannelHelper.addCallback((channel, adChannel, adMedia, adUnionSite) -> serverChannel.set(channel));
        // as in a new process: an earlier test's doCommonUserInfo may have ended with that test, unanswered
        java.lang.reflect.Field uploading = SdkApi.class.getDeclaredField("commonInfoUploading");
        uploading.setAccessible(true);
        uploading.setBoolean(null, false);
        // Index of the first dot this test can produce; dotsSince(from) skips older ones.
        int from = server.dots.size();

        agree();
        // Waits for five signs together: a dot with the fix's latitude, two event ids, the channel
        // callback, and the WECHAT check printout.
        await(() -> has(dotsSince(from), "latitude", 22.54) && has(dotsSince(from), "eventId", "1000000043")
                && has(dotsSince(from), "eventId", "1000000038")
                && serverChannel.get() != null && logged("ToSdkChecking", "【WECHAT】"));
        assertEquals(app.getString(R.string.channel), serverChannel.get());
        assertTrue(InstallTimer.isWithinFirstDay());
        assertTrue(logged("MobclickAgent", "onEvent info_app_upgrade {lastVersion=1, curVersion=2}"));
        assertTrue(logged("ToSdkChecking", "【BASE_INFO】\nappKey：" + DriversApplication.sToSdkConfig.appKey));
        assertTrue(logged("ToSdkChecking", "【WECHAT】\nconfig status：SUCCESS"));

        // a minute of the heartbeat's one-second ticks in the foreground (backend's userOnlineTime 60)
        for (int second = 0; second < 60; second++) {
            // Called directly rather than scheduled, so no real minute passes; the next wait
            // checks the report it triggers.
            HeartBeat.getInstance().run();
        }
        await(() -> has(dotsSince(from), "intervalSeconds", "60") && has(dotsSince(from), "eventId", "1000000037"));
    }

    @Test
    public void attribution_startAppInitsThePddSdk_andARewardReportsAPurchase() throws Exception {
        LauncherActivity launcher = agree();
        // Waits until the launcher has asked to start its next activity before checking the
        // attribution printout.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertTrue(logged("ToSdkChecking", "【ACTION】\nStatus：SUCCESS\nactionType:[2(SDK归因)]"));

        // Built from the launcher's own intent, as Android would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Plays a reward video; the ad stub's view tagged CLOSE_TAG is then found and clicked to
        // end the ad.
        main.RewardVideoPlay("game_reward", "start");
        await(() -> main.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG) != null);
        main.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG).performClick();
        // The finished reward must reach the attribution SDK as a purchase, seen in its PAPAction
        // log line.
        await(() -> logged("PAPAction", "onEventOrderWay 0 1 true"));
    }

    @Test
    public void debugEntry_opensTheDebugPage_whoseSwitchesAreSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the debuggable flag for this test only; the finally block clears it.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        LauncherActivity launcher = agree();
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        main.showWithdrawPage(0, null);
        ToWithdrawMainActivity withdraw = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View title = withdraw.findViewById(R.id.tv_title);
        for (int tap = 0; tap < 6; tap++) {
            title.performClick();
        }
        Intent page = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), page.getComponent().getClassName());

        // (each switch exits the app 2 s later: the test ends before)
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, page).setup().get();
        // The debug switches are kept in this preference file, which is cleared in finally so
        // later tests start from defaults.
        SharedPrefs prefs = SharedPrefs.getPrefs("sp_name_debug");
        try {
            assertEquals("当前服务器为【正式服】", ((TextView) debug.findViewById(R.id.server_type_tv)).getText().toString());
            debug.findViewById(R.id.server_type_btn).performClick();
            // The server choice dialog is the latest one shown; choosing test saves server type 1.
            RadioButton test = ShadowDialog.getLatestDialog().findViewById(R.id.rb_server_test);
            test.performClick();
            assertEquals(1, prefs.getInt("sp_key_debug_server_type"));

            // This toggle saves log type 2 and shows logging as off, which is why the finally
            // block turns logging back on.
            debug.findViewById(R.id.log_btn).performClick();
            assertEquals(2, prefs.getInt("sp_key_debug_log_type"));
            assertEquals("日志开关：关", ((TextView) debug.findViewById(R.id.log_tv)).getText().toString());

            TextView channel = debug.findViewById(R.id.channel_et);
            assertEquals(app.getString(R.string.channel), channel.getHint().toString());
            // The field's hint shows the build channel; text entered here is saved when the button
            // is pressed.
            channel.setText("debug_channel");
            debug.findViewById(R.id.channel_btn).performClick();
            assertEquals("debug_channel", prefs.getString("sp_key_debug_channel"));

            // Sends a Umeng object event, which shows up in the MobclickAgent log.
            debug.findViewById(R.id.umeng_on_event_object_btn).performClick();
            assertTrue(logged("MobclickAgent", "onEventObject play_music"));
        } finally {
            // Runs even when an assertion fails, so the saved switches, the log switch and the
            // debuggable flag do not carry into other tests.
            prefs.clear();
            TLog.setIsShowLog(true);
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }
}
