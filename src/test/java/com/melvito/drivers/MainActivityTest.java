/*
 * Exercises the MainActivity methods that the game calls. Each test runs on a fresh activity built
 * by Robolectric, against a test backend started once for the class. The tests cover opening a
 * URL, clipboard copies with their toasts, version data, the packaged channel answered through a
 * callback, and share calls when no share app is installed. They also cover a native ad rendered
 * into the content view, and the single log line that sendActiveEvent produces. The two
 * SDK-dependent tests start the SDK themselves, so the other tests run without it.
 */
package com.melvito.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.to.ad.AdTests;
import com.to.base.common.SharedPrefs;
import com.to.tosdk.BaseToSdk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.AdConfigManager;
import backend.TestBackend;

/**
 * MainActivity's own calls from the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt before every test, so no test sees the views, toasts or started intents of another.
     */
    private MainActivity activity;

    /**
     * Static and run before any activity is created, so the backend is already answering when the
     * first MainActivity starts.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        // setup() drives create, start, resume and visible, so the content view is attached before
        // tests look up android.R.id.content.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openUrl_startsAViewIntent() {
        activity.OpenUrl("https://example.com/page");
        // Under Robolectric the intent is only recorded, not handled; getNextStartedActivity pops
        // it from the shadow's queue for the checks below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void copyToClipboard_copiesText_andRefusesEmptyText() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyToClipboard answers 1 when it copied and 0 when it refused, each with its own toast.
        assertEquals(1, activity.copyToClipboard("invite-123"));
        assertEquals("invite-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Empty text answers 0 and shows the failure toast; the check after it proves a refusal
        // leaves the earlier clip in place instead of clearing it.
        assertEquals(0, activity.copyToClipboard(""));
        assertEquals("复制失败", ShadowToast.getTextOfLatestToast());
        assertEquals("invite-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void versionNameAndCode_comeFromTheManifest() {
        assertEquals("1.0", activity.getAppVersionName());
        assertEquals(1, activity.getAppVersionCode());
    }

    @Test
    public void getAppChannel_answersThePackagedChannel() {
        // The list is read right after getAppChannel returns, without idling the looper, so the
        // answer must come synchronously; a deferred callback would leave the list empty and fail.
        List<String> got = new ArrayList<>();
        activity.getAppChannel(new PluginCallback() {
            @Override
            public void onSuccess(String result) {
                got.add(result);
            }

            @Override
            public void onError(String message) {
                // Errors land in the same list with a prefix, so a failure shows up in the
                // assertion message instead of being lost.
                got.add("error " + message);
            }
        });
        assertEquals(List.of(activity.getString(R.string.channel)), got);
    }

    @Test
    public void wechat_notInstalled_isReported_andShareDoesNotCrash() {
        // No other app is installed in the test environment, so the check answers 0; the two share
        // calls, with last argument 1 and then 0, only have to return without throwing.
        assertEquals(0, activity.isWechatInstalled());
        activity.wechatShare("标题", "副标题", "描述", "https://example.com/share", 1);
        activity.wechatShare("标题", "副标题", "描述", "https://example.com/share", 0);
    }

    @Test
    public void nativeAdShow_rendersTheGivenType_aFilterConfigWithoutBlockListLetsEverySourceUseIt() {
        AdTests.startSdk(getClass());
        TestBackend.idleHttp();
        // the client config as stored from an earlier answer: a filter config with no block list
        SharedPrefs.getInstance("sp_name_tosdk_old_config").putString("sp_key_old_client_config", "{\"filterConfig\":\"{}\"}");
        // init runs after the preference write, so the config it sets up includes the stored
        // filter config.
        AdConfigManager.init();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The count taken here lets the test pick out the ad as the one child added at index
        // before.
        int before = content.getChildCount();

        // Render type 2 with a filter config present gives the layout with yes/no buttons, whereas
        // NativeAdJobsTest shows that type 2 without one has no btn_no.
        activity.NativeAdShow("b05a96c62ad4", "native", 2);
        TestBackend.await(() -> content.getChildCount() == before + 1);
        assertNotNull(content.getChildAt(before).findViewById(R.id.btn_no)); // style 2 with its yes/no buttons
    }

    @Test
    public void sendActiveEvent_reachesTheAttributionSdk() {
        // Runs the SDK init used after consent, then drains the main looper so init's own logging
        // is finished before the log is cleared.
        BaseToSdk.initAfterAgreed(RuntimeEnvironment.getApplication(), DriversApplication.sToSdkConfig);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();

        activity.sendActiveEvent();
        // Exactly one PAPAction line is expected, so a repeated send or a leftover init line would
        // make the count 2.
        assertEquals(1, ShadowLog.getLogsForTag("PAPAction").size());
        assertEquals("onEventRegister 0 true", ShadowLog.getLogsForTag("PAPAction").get(0).msg);
    }
}
