/*
 * Calls ToWithdrawManager's public methods as a host app would, from a MainActivity built before
 * each test, with the test backend answering. Each test routes every callback outcome into a
 * string, held in an AtomicReference or an events list, and waits on it. The cash reward test
 * walks the whole chain: receive dialog, WeChat sign-in through ToWithdrawJobsTest.deliverWxAuth,
 * rewarded video, result dialog and close. It then checks the cash balance against the one the
 * reward reported. Other tests cover the balance dialog's button, gold and custom content, coin
 * clearing with withdraw tiers, and user activity with the widget request.
 */
package com.to.withdraw;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvito.drivers.MainActivity;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.RewardResultDialog;
import com.to.withdraw.dialog.WithdrawDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import adstub.AdStub;
import backend.TestBackend;
import sdk.core.common.session.SessionManager;

/**
 * The SDK's public calls (ToWithdrawManager) as a host app makes them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToWithdrawManagerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each test starts the SDK anew before building the host activity.
        TestBackend.startSdk();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showCashReward_signsInThenAfterTheVideoAwardsTheRedPacketAndShowsTheResult() {
        List<String> events = new ArrayList<>();
        // The receive dialog is already the latest dialog when this returns, while the video ad
        // loads afterwards, so the test waits for the load before tapping.
        ToWithdrawManager.getInstance().showCashReward(activity, new CashCallback(events));
        Dialog receive = ShadowDialog.getLatestDialog();
        assertTrue(receive instanceof RewardReceiveDialog);
        await(() -> events.contains("ad loaded"));

        // a user who has not signed in with WeChat yet
        SessionManager.getInstance().setUserInfo(UserInfo.parse("{\"sysUserId\":\"\",\"phone\":\"\"}"));
        // With an empty sysUserId in the session, the receive tap starts ToWithdrawLoginActivity
        // instead of the video.
        receive.findViewById(R.id.btn_receive).performClick();
        assertEquals(ToWithdrawLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sign-in arrives through WXEntryActivity, and no further tap is made after it.
        ToWithdrawJobsTest.deliverWxAuth("code-cash-reward");
        // the sign-in broadcast resumes the receive: the video plays and its reward brings the red packet
        await(() -> events.contains("success 0.3"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof RewardResultDialog);
        // The increase text is the string resource formatted with the amount to two decimals, so
        // 0.3 shows as 0.30.
        assertEquals(activity.getString(R.string.to_wd_plus_x_rmb, "0.30"),
                ((TextView) result.findViewById(R.id.tv_increase_cash)).getText().toString());

        // The video is closed through AdStub's close control, after which the static
        // sCashRewardCallback must be null.
        closeControl().performClick();
        await(() -> events.contains("ad closed"));
        assertNull(ToWithdrawManager.sCashRewardCallback);

        // the cash balance is the server's red packet balance the reward reported
        String balance = events.get(events.indexOf("success 0.3") + 1);
        // balance is the entry that CashCallback added right after "success 0.3", and
        // getCashBalance must report the same number.
        ToWithdrawManager.getInstance().getCashBalance(new ToCashBalanceCallback() {
            @Override
            public void onGetCashBalanceSuccess(float cash) {
                events.add("cash " + cash);
            }

            @Override
            public void onGetCashBalanceFailed(String message) {
                events.add("failed " + message);
            }
        });
        // Dropping the "balance " prefix leaves the same float text that this callback prints
        // after "cash ".
        await(() -> events.contains("cash " + balance.substring("balance ".length())));
    }

    @Test
    public void showCashBalance_opensTheBalanceDialog_whoseButtonOpensTheCashTab() {
        // The second argument is null here; the dialog's withdraw button must open the withdraw
        // page on the cash tab.
        ToWithdrawManager.getInstance().showCashBalance(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawDialog);
        dialog.findViewById(R.id.btn_withdraw).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToWithdrawMainActivity.class.getName(), page.getComponent().getClassName());
        // The default of -1 makes a missing extra_tab fail the comparison with INDEX_CASH.
        assertEquals(ToWithdrawManager.INDEX_CASH, page.getIntExtra("extra_tab", -1));
    }

    @Test
    public void userGold_andCustomContent_modifyThenGet() {
        AtomicReference<String> got = new AtomicReference<>();
        ToUserGoldCallback gold = new ToUserGoldCallback() {
            @Override
            public void onUserGoldSuccess(int value) {
                got.set("gold " + value);
            }

            @Override
            public void onUserGoldFailed(String message) {
                got.set("failed " + message);
            }
        };
        ToWithdrawManager.getInstance().getUserGoldBalance(gold);
        await(() -> got.get() != null);
        // The starting gold is parsed from the callback string, so the later expectations are
        // relative to it.
        int start = Integer.parseInt(got.get().substring("gold ".length()));
        got.set(null);
        // modifyUserGold(30) answers with the new total, so from a start of 100 it gives 130, and
        // a fresh read must agree.
        ToWithdrawManager.getInstance().modifyUserGold(30, gold);
        await(() -> got.get() != null);
        assertEquals("gold " + (start + 30), got.get());
        got.set(null);
        ToWithdrawManager.getInstance().getUserGoldBalance(gold);
        await(() -> got.get() != null);
        assertEquals("gold " + (start + 30), got.get());

        ToCustomValueCallback<String> content = new ToCustomValueCallback<String>() {
            @Override
            public void onCustomValueSuccess(String value) {
                got.set("content " + value);
            }

            @Override
            public void onCustomValueFailed(String message) {
                got.set("failed " + message);
            }
        };
        got.set(null);
        // setCustomContent answers with the stored text, and getCustomContent returns it again for
        // the same key.
        ToWithdrawManager.getInstance().setCustomContent("nick", "racer", content);
        await(() -> got.get() != null);
        assertEquals("content racer", got.get());
        got.set(null);
        ToWithdrawManager.getInstance().getCustomContent("nick", content);
        await(() -> got.get() != null);
        assertEquals("content racer", got.get());
    }

    @Test
    public void clearCoinsBalance_thenWithdrawInfoGivesTheCurrentAndNextTier() {
        AtomicReference<String> got = new AtomicReference<>();
        // Clearing first brings the coin balance to 0, a known start for the tier checks.
        ToWithdrawManager.getInstance().clearCoinsBalance(new ToClearCoinsBalanceCallback() {
            @Override
            public void onClearSuccess() {
                got.set("cleared");
            }

            @Override
            public void onClearFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        assertEquals("cleared", got.get());
        got.set(null);
        ToWithdrawManager.getInstance().getCoinsBalance(new ToCoinsBalanceCallback() {
            @Override
            public void onGetCoinsBalanceSuccess(float value) {
                got.set("coins " + value);
            }

            @Override
            public void onGetCoinsBalanceFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        assertEquals("coins 0.0", got.get());

        // coin tiers 3000 -> 0.3, 10000 -> 1, ... (and 300000 -> 30 from the second list)
        ToWithdrawInfoCallback info = new ToWithdrawInfoCallback() {
            @Override
            public void onGetWithdrawInfoSuccess(ToWithdrawInfo info) {
                got.set(info.curWithdrawCash + " " + info.nextWithdrawCash + " " + info.nextWithdrawNeedCoins);
            }

            @Override
            public void onGetWithdrawInfoFailed(String message) {
                got.set("failed " + message);
            }
        };
        got.set(null);
        ToWithdrawManager.getInstance().getWithdrawInfo(info);
        await(() -> got.get() != null);
        // With 0 coins no tier is reached: current cash 0.0, and the next tier pays 0.3 at 3000
        // coins.
        assertEquals("0.0 0.3 3000", got.get());

        got.set(null);
        ToWithdrawManager.getInstance().getCoinsReward(4000, new ToCoinsRewardCallback() {
            @Override
            public void onCoinsRewardSuccess(float value) {
                got.set("reward " + value);
            }

            @Override
            public void onCoinsRewardFailed(String message) {
                got.set("failed " + message);
            }
        });
        await(() -> got.get() != null);
        got.set(null);
        ToWithdrawManager.getInstance().getWithdrawInfo(info);
        await(() -> got.get() != null);
        // After 4000 coins the 3000 tier is reached (0.3); the next tier pays 1.0 at 10000 coins,
        // so 10000 - 4000 = 6000 coins are still needed.
        assertEquals("0.3 1.0 6000", got.get());
    }

    @Test
    public void userActive_reportThenGet_andRequestAppWidget() {
        AtomicReference<String> got = new AtomicReference<>();
        ToUserActiveCallback callback = new ToUserActiveCallback() {
            @Override
            public void onUserActiveSuccess(ToUserActiveInfo info) {
                got.set(info.getActiveValue() + " " + info.getActiveDays());
            }

            @Override
            public void onUserActiveFailed(int code, String message) {
                got.set("failed " + message);
            }
        };
        ToWithdrawManager.getInstance().getUserActiveInfo(callback);
        await(() -> got.get() != null);
        // Only the active value is taken as the start; the active days are expected to stay at 1.
        int start = Integer.parseInt(got.get().split(" ")[0]);
        got.set(null);
        // reportUserActiveValue(5) answers with the updated info, start + 5 and 1 day, and a fresh
        // get must match it.
        ToWithdrawManager.getInstance().reportUserActiveValue(5, callback);
        await(() -> got.get() != null);
        assertEquals((start + 5) + " 1", got.get());
        got.set(null);
        ToWithdrawManager.getInstance().getUserActiveInfo(callback);
        await(() -> got.get() != null);
        assertEquals((start + 5) + " 1", got.get());

        ToWithdrawManager.getInstance().requestAppWidget(activity);
        // requestAppWidget is checked only through a log line under the ToSdk tag that starts with
        // the requestWidget text.
        await(() -> ShadowLog.getLogsForTag("ToSdk").stream().anyMatch(l -> l.msg.startsWith("WithdrawHelper, requestWidget, 4, {")));
    }

    private View closeControl() {
        // Searches from the activity's content root for the control tagged AdStub.CLOSE_TAG.
        return activity.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG);
    }

    /**
     * Turns each outcome into an entry in events; success adds two entries, amount then balance,
     * and the cash reward test relies on that order when it reads the entry after "success 0.3".
     */
    private static class CashCallback implements ToCashRewardCallback {
        private final List<String> events;

        CashCallback(List<String> events) {
            this.events = events;
        }

        @Override
        public void onCashRewardSuccess(float balance, float amount) {
            events.add("success " + amount);
            events.add("balance " + balance);
        }

        @Override
        public void onCashRewardFailed(String message) {
            events.add("failed " + message);
        }

        @Override
        public void onCashRewardCancel() {
            events.add("cancel");
        }

        @Override
        public void onRewardedVideoAdShown(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdReward(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
            events.add("ad closed");
        }

        @Override
        public void onRewardedVideoAdFailed(ToAdError adError, ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isVideo) {
            events.add("ad loaded");
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError) {
        }
    }
}
