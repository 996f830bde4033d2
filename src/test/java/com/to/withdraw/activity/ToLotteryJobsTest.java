package com.to.withdraw.activity;

import static backend.TestBackend.await;
import static backend.TestBackend.idle;
import static backend.TestBackend.idleHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melvito.drivers.MainActivity;
import com.to.base.common.ClickUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adstub.AdStub;
import backend.BackendServer;
import backend.TestBackend;

/**
 * The lottery as the game opens it (MainActivity.showLotteryPage -> ToWithdrawManager -> ToLotteryActivity) against
 * the backend stand-in. Each test moves the server to a day of its own, so it starts with that day's fresh draws
 * (5 left, 1 task, none done).
 */
@RunWith(RobolectricTestRunner.class)
public class ToLotteryJobsTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestBackend.startSdk();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the page drops a tap within 500 ms of the last one: start the count now, on this test's clock
        ClickUtils.isFastClick();
    }

    @After
    public void tearDown() {
        server.dayOffset = 0;
    }

    @Test
    public void draw_spinsToThePrizeTheServerChose_andTheChancesGoDown() {
        server.dayOffset = 101;
        ToLotteryActivity lottery = openLottery();
        await(() -> leftTimes(lottery) == 5 && progress(lottery) >= 0);
        int before = progress(lottery);

        tap(lottery.findViewById(R.id.btn_start));
        DialogFragment prize = awaitPrizeDialog(lottery);

        // the wheel stopped on the prize whose id the server answered: the same fragments the server counted
        int amount = prizeAmount(prize);
        await(() -> progress(lottery) == before + amount && leftTimes(lottery) == 4);
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_1),
                ((TextView) lottery.findViewById(R.id.tv_start)).getText().toString());
    }

    @Test
    public void extraDraw_afterRewardVideos_addsAChanceThenDrawsWithTheAdBonus() {
        server.dayOffset = 102;
        useTheDaysDraws();
        ToLotteryActivity lottery = openLottery();
        TextView start = lottery.findViewById(R.id.tv_start);
        await(() -> leftTimes(lottery) == 0 && progress(lottery) >= 0);
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_3), start.getText().toString());

        // 额外抽奖: video -> draw/addChange -> one chance, and the next draw needs a video too
        watchVideo(lottery);
        // the video just watched is spent: a tap before the next one has loaded shows none
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        lottery.findViewById(R.id.btn_start).performClick();
        idle();
        assertNull(closeControl(lottery));
        await(() -> leftTimes(lottery) == 1);
        assertEquals(lottery.getString(R.string.to_wd_lottery_start_2), start.getText().toString());

        // 普通抽奖 with the ad bonus: video -> draw/doDraw adDraw=true -> the wheel spins, the chance is used
        int before = progress(lottery);
        watchVideo(lottery);
        DialogFragment prize = awaitPrizeDialog(lottery);
        int amount = prizeAmount(prize);
        await(() -> leftTimes(lottery) == 0 && progress(lottery) == before + amount);
    }

    @Test
    public void checkIn_checksTheNextDay_showsItsPrize_andWaitsForTomorrow() {
        server.dayOffset = 103;
        ToLotteryActivity lottery = openLottery();
        ImageView button = lottery.findViewById(R.id.btn_check_in);
        await(() -> ((TextView) lottery.findViewById(R.id.tv_day_7)).getText().toString().startsWith("碎片*")
                && progress(lottery) >= 0);
        assertTrue(button.isEnabled());
        int doneBefore = checkedDays(lottery);
        int before = progress(lottery);
        String dayPrize = ((TextView) lottery.findViewById(DAYS[doneBefore])).getText().toString();

        button.performClick();
        DialogFragment prize = awaitPrizeDialog(lottery);
        assertEquals(dayPrize, ((TextView) prize.getView().findViewById(R.id.tv_prize_amount)).getText().toString());
        int amount = prizeAmount(prize);
        await(() -> checkedDays(lottery) == doneBefore + 1 && progress(lottery) == before + amount);
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.to_lt_btn_check_in_tomorrow, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void draw_refusedByTheServer_showsItsMessage_andTheWheelStaysStill() {
        server.dayOffset = 104;
        ToLotteryActivity lottery = openLottery();
        await(() -> leftTimes(lottery) == 5 && progress(lottery) >= 0);
        // the chances are used elsewhere while the page still shows a free draw
        useTheDaysDraws();

        tap(lottery.findViewById(R.id.btn_start));
        await(() -> "抽奖次数不足".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(lottery.getSupportFragmentManager().findFragmentByTag("ToLotteryPrizeDialog"));
    }

    private static final int[] DAYS = {R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4, R.id.tv_day_5,
            R.id.tv_day_6, R.id.tv_day_7};
    private static final int[] DAY_IMAGES = {R.id.iv_day_1, R.id.iv_day_2, R.id.iv_day_3, R.id.iv_day_4,
            R.id.iv_day_5, R.id.iv_day_6, R.id.iv_day_7};

    private ToLotteryActivity openLottery() {
        shadowOf(main).clearNextStartedActivities();
        main.showLotteryPage();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ToLotteryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ToLotteryActivity.class, intent).setup().get();
    }

    /** Taps until the reward video is up (it may still be loading), then closes it. */
    private static void watchVideo(ToLotteryActivity lottery) {
        for (int i = 0; i < 20 && closeControl(lottery) == null; i++) {
            tap(lottery.findViewById(R.id.btn_start));
            idleHttp();
        }
        assertNotNull("no video", closeControl(lottery));
        closeControl(lottery).performClick();
        idle();
    }

    private static View closeControl(ToLotteryActivity lottery) {
        return lottery.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG);
    }

    /** Waits for the reply, lets the wheel finish its turns, and gives the prize dialog it opened. */
    private static DialogFragment awaitPrizeDialog(ToLotteryActivity lottery) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lottery.getSupportFragmentManager().findFragmentByTag("ToLotteryPrizeDialog") != null;
        });
        DialogFragment dialog = (DialogFragment)
                lottery.getSupportFragmentManager().findFragmentByTag("ToLotteryPrizeDialog");
        assertNotNull(dialog.getView());
        return dialog;
    }

    private static int prizeAmount(DialogFragment dialog) {
        String text = ((TextView) dialog.getView().findViewById(R.id.tv_prize_amount)).getText().toString();
        assertTrue(text, text.startsWith("碎片*"));
        dialog.dismiss();
        idle();
        return Integer.parseInt(text.substring("碎片*".length()));
    }

    private static int checkedDays(ToLotteryActivity lottery) {
        int done = 0;
        for (int id : DAY_IMAGES) {
            ImageView day = lottery.findViewById(id);
            if (day.getDrawable() != null
                    && shadowOf(day.getDrawable()).getCreatedFromResId() == R.drawable.to_lt_img_checkin_done) {
                done++;
            }
        }
        return done;
    }

    /** The number in tv_left_times, -1 before it is shown. */
    private static int leftTimes(ToLotteryActivity lottery) {
        return number(((TextView) lottery.findViewById(R.id.tv_left_times)).getText().toString(), "(\\d+)");
    }

    /** The fragments collected, from tv_prize_progress (current/target), -1 before it is shown. */
    private static int progress(ToLotteryActivity lottery) {
        return number(((TextView) lottery.findViewById(R.id.tv_prize_progress)).getText().toString(), "(\\d+)/\\d+");
    }

    private static int number(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The day's 5 draws used up through the same API the page calls. */
    private static void useTheDaysDraws() {
        for (int i = 0; i < 5; i++) {
            TestBackend.call(callback -> SdkApi.submitDraw(1, false, callback));
        }
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

}
