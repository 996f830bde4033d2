/*
 * Runs the game-facing rewards calls of MainActivity and ToWithdrawManager against the test
 * backend. Each call's callback pair turns the answer into a string in an AtomicReference that the
 * test waits on. User info reaches the game as Base64-encoded JSON, which decode turns back into a
 * JSONObject. deliverWxAuth builds the Intent that WeChat would send to WXEntryActivity, so
 * sign-in can be completed in tests, and ToWithdrawManagerTest reuses it. Beyond user info, coins,
 * check-in and custom values, the tests follow a cash withdrawal from the cash tab to the record
 * list, and the withdraw page's fragments across recreation.
 */
package com.to.withdraw;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;

import com.melvito.drivers.MainActivity;
import com.melvito.drivers.ToSDKCoinsBalanceCallback;
import com.melvito.drivers.ToSDKCoinsConsumeCallback;
import com.melvito.drivers.ToSDKCoinsRewardCallback;
import com.melvito.drivers.ToSDKUserInfoCallback;
import com.melvito.drivers.ToSDKWithdrawCallback;
import com.melvito.drivers.ToSDKWxLoginSuccessCallback;
import com.melvito.drivers.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.activity.main.cash.WithdrawCashFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import backend.TestBackend;
import sdk.core.common.session.SessionManager;
import sdk.runtime.InstallTimer;

/**
 * The game's rewards calls (MainActivity -> ToWithdrawManager) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToWithdrawJobsTest {
    private MainActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start(); // before the Application starts the SDK, whose app config brings WeChat's app id
    }

    @Before
    public void setUp() {
        // Runs before every test; the MainActivity built next is the game that each test calls
        // into.
        TestBackend.startSdk();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static JSONObject decode(String base64) throws Exception {
        // Base64.DEFAULT decoding, then UTF-8 text, then JSON; a payload that is not JSON throws
        // and fails the test.
        return new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8"));
    }

    @Test
    public void getToUserInfo_givesTheGameTheServerUserAsBase64Json() throws Exception {
        // The callback stores either the info or a "failed ..." string, so await stops on either
        // outcome and a failure surfaces when the text is decoded.
        AtomicReference<String> got = new AtomicReference<>();
        activity.getToUserInfo(new ToSDKUserInfoCallback() {
            @Override
            public void onGetUserInfoSuccess(String info) {
                got.set(info);
            }

            @Override
            public void onGetUserInfoFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        JSONObject user = decode(got.get());
        // The game's UserId must equal the session's, UserNumId must have eight characters, and at
        // least one login day must be counted.
        assertEquals(SessionManager.getInstance().getUserId(), user.getString("UserId"));
        assertEquals(8, user.getString("UserNumId").length());
        assertTrue(user.getInt("TotalLoginDays") >= 1);
    }

    @Test
    public void coins_awardConsumeAndBalance_andConsumePastBalanceIsRefused() {
        AtomicReference<String> got = new AtomicReference<>();
        activity.getCoinsBalance(new ToSDKCoinsBalanceCallback() {
            @Override
            public void onGetCoinsBalanceSuccess(float cash) {
                got.set("balance " + cash);
            }

            @Override
            public void onGetCoinsBalanceFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        // The starting balance is read rather than assumed, and every later expectation is
        // relative to it.
        float start = Float.parseFloat(got.get().substring("balance ".length()));

        // Cleared before each call, so await waits for the new answer and not the previous one.
        got.set(null);
        activity.getCoinsReward(500, new ToSDKCoinsRewardCallback() {
            @Override
            public void onCoinsRewardSuccess(float cash) {
                got.set("reward " + cash);
            }

            @Override
            public void onCoinsRewardFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        // The reward callback reports the new balance: from a start of 0 it gives 500.0.
        assertEquals("reward " + (start + 500), got.get());

        ToSDKCoinsConsumeCallback consume = new ToSDKCoinsConsumeCallback() {
            @Override
            public void onCoinsConsumeSuccess(float cash) {
                got.set("consume " + cash);
            }

            @Override
            public void onCoinsConsumeFailed(String message) {
                got.set("failed " + message);
            }
        };
        got.set(null);
        activity.consumeCoins(200, consume);
        await(() -> got.get() != null);
        // Consuming 200 after the 500 reward leaves start + 300; from a start of 0 the callback
        // gives 300.0.
        assertEquals("consume " + (start + 300), got.get());

        got.set(null);
        // start + 301 is one more than the balance of start + 300, so the backend refuses and the
        // message reaches onCoinsConsumeFailed.
        activity.consumeCoins(start + 301, consume);
        await(() -> got.get() != null);
        assertEquals("failed 金币余额不足", got.get());
    }

    /** Delivers WeChat's answer to .wxapi.WXEntryActivity the way WeChat does; a null code: the user cancelled. */
    public static void deliverWxAuth(String code) {
        // The appid in the content string is InstallTimer.cachedPrimaryKey, and the Intent is not
        // built until that key is non-empty.
        await(() -> !TextUtils.isEmpty(InstallTimer.cachedPrimaryKey));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // A null code stands for cancellation in WeChat, so errCode switches between
        // ERR_USER_CANCEL and ERR_OK; state carries to_withdraw_login.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.state = "to_withdraw_login";
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the extras added to the Intent below.
        resp.toBundle(bundle);
        // content, the numeric value and the package name each appear twice, in an extra and as an
        // argument of the checksum call, so changing one place alone leaves the extras
        // disagreeing.
        String content = "weixin://sendresp?appid=" + InstallTimer.cachedPrimaryKey;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // Building and setting up the activity delivers the Intent as WeChat's launch would;
        // nothing is returned, so callers wait on the effects.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void wxLogin_bindsTheWeChatUserAndBroadcastReachesRegisterWxLoginCallback() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        AtomicReference<String> replaced = new AtomicReference<>();
        activity.registerWxLoginCallback(replaced::set);
        deliverWxAuth(null); // cancelled in WeChat: the game registers again, replacing the first callback
        activity.registerWxLoginCallback(new ToSDKWxLoginSuccessCallback() {
            @Override
            public void onWxLogin(String userInfo) {
                got.set(userInfo);
            }
        });
        deliverWxAuth("code-login");
        await(() -> got.get() != null);
        // The broadcast payload is the same Base64 JSON as getToUserInfo gives, now flagged as
        // bound to WeChat.
        JSONObject user = decode(got.get());
        assertEquals(true, user.getBoolean("isBindingWX"));
        assertTrue(user.getString("UserName").startsWith("微信用户"));
        // replaced stays null: the cancel delivered nothing, and the later login reached only the
        // second callback.
        assertNull(replaced.get());
    }

    @Test
    public void toUserInfo_ofAUserIdShorterThanEight_givesItsNumericId() {
        ToUserInfo info = new ToUserInfo(false, UserInfo.parse("{\"userId\":\"abc12\"}"));
        // 0xabc12 = 703506 -> "8703506", 703506 % 5 = 1 puts "3" at index 3
        assertEquals("87033506", info.getUserNumId());
    }

    @Test
    public void withdrawFromCashTab_takesTheCash_reachesTheCallbackAndTheRecordList() {
        deliverWxAuth("code-withdraw");
        await(() -> SessionManager.getInstance().isLoggedIn());
        // The red packet is awarded directly through SdkApi, bypassing the UI, so the before
        // snapshot already includes it.
        TestBackend.call(callback -> SdkApi.submitRedPacketAward(SessionManager.getInstance().getUserId(), "1", -1,
                callback));
        UserInfo before = serverUser();
        AtomicReference<String> got = new AtomicReference<>();
        activity.showWithdrawPage(0, new ToSDKWithdrawCallback() {
            @Override
            public void onWithdrawApplySuccess(float amount, int isNewUserWithdraw) {
                got.set("success " + amount);
            }

            @Override
            public void onWithdrawApplyFailed(String message) {
                got.set("failed " + message);
            }

            @Override
            public void onGoCheckIn() {
                got.set("check-in");
            }
        });
        // showWithdrawPage only records the start of ToWithdrawMainActivity; the page is then
        // built from that Intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        ToWithdrawMainActivity main = Robolectric.buildActivity(ToWithdrawMainActivity.class, page).setup().get();
        main.findViewById(R.id.tv_tab_cash).performClick();
        View cashView = null;
        // Looks for the cash tab's fragment among those attached after the tab click; if none is
        // found, cashView stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawCashFragment) {
                cashView = f.getView();
            }
        }
        RecyclerView tiers = cashView.findViewById(R.id.recycler_view);
        // Waits for the tier list to fill and for the session to hold red packet info before the
        // withdraw button is tapped.
        await(() -> tiers.getAdapter().getItemCount() > 0 && SessionManager.getInstance().getRedPacketInfo() != null);
        cashView.findViewById(R.id.btn_withdraw).performClick();
        cashView.findViewById(R.id.btn_withdraw).performClick(); // tapped again before the reply: one application
        await(() -> got.get() != null);
        // Pending HTTP work is drained, so a second application, had one been sent, would already
        // show in the balance read below.
        TestBackend.idleHttp();
        assertEquals("success 0.3", got.get());
        UserInfo after = serverUser();
        // The withdrawal draws only on the red packet balance: coins are unchanged, and the red
        // packet balance drops by 0.3 within 0.001 for float rounding.
        assertEquals(before.getCoins(), after.getCoins());
        assertEquals(before.getRedPacketBalance() - 0.3, after.getRedPacketBalance(), 0.001);

        // The record list is opened on its own and must show at least one entry.
        ToWithdrawRecordListActivity records = Robolectric.buildActivity(ToWithdrawRecordListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The signed-in user as the backend keeps it. */
    private static UserInfo serverUser() {
        // Returns once fetchSysUserInfo answers; a failure throws AssertionError from inside the
        // callback.
        AtomicReference<UserInfo> got = new AtomicReference<>();
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                got.set(UserInfo.parse(data));
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void withdrawPage_recreatedKeepsOneHeadAndTwoTabs_andLeavingBeforeTheFirstReplyDoesNotCrash() {
        // A plain Intent with no tab extra, built from the game activity.
        Intent page = new Intent(activity, ToWithdrawMainActivity.class);
        ActivityController<ToWithdrawMainActivity> rotated = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                page).setup().recreate();
        // recreate() imitates a configuration change such as rotation; exactly three fragments
        // must remain, so recreation added no duplicates.
        assertEquals(3, rotated.get().getSupportFragmentManager().getFragments().size());

        // This page is destroyed straight after setup, before its first reply; idleHttp then
        // delivers the replies, and the test passes if nothing throws.
        Robolectric.buildActivity(ToWithdrawMainActivity.class, page).setup().pause().stop().destroy();
        TestBackend.idleHttp();
    }

    @Test
    public void doCheckIn_awardsCoinsOnceADay() {
        AtomicReference<String> got = new AtomicReference<>();
        ToCheckInCallback callback = new ToCheckInCallback() {
            @Override
            public void onCheckInSuccess(int checkInDays, float coins) {
                got.set("days " + checkInDays);
            }

            @Override
            public void onCheckInFailed(String message) {
                got.set("failed " + message);
            }
        };
        ToWithdrawManager.getInstance().doCheckIn(100, callback);
        await(() -> got.get() != null);
        // The first check-in reports one day.
        assertEquals("days 1", got.get());

        got.set(null);
        // A second check-in on the same day is refused and reaches onCheckInFailed.
        ToWithdrawManager.getInstance().doCheckIn(100, callback);
        await(() -> got.get() != null);
        assertEquals("failed 今日已签到", got.get());
    }

    @Test
    public void customValue_modifyThenGet() {
        AtomicReference<String> got = new AtomicReference<>();
        ToCustomValueCallback<Double> callback = new ToCustomValueCallback<Double>() {
            @Override
            public void onCustomValueSuccess(Double value) {
                got.set("value " + value);
            }

            @Override
            public void onCustomValueFailed(String message) {
                got.set("failed " + message);
            }
        };
        // modifyCustomValue answers with the stored value, and a fresh getCustomValue returns the
        // same 2.5, so the value persisted on the backend.
        ToWithdrawManager.getInstance().modifyCustomValue("level", 2.5, callback);
        await(() -> got.get() != null);
        assertEquals("value 2.5", got.get());

        got.set(null);
        ToWithdrawManager.getInstance().getCustomValue("level", callback);
        await(() -> got.get() != null);
        assertEquals("value 2.5", got.get());
    }
}
