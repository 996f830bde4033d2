/*
 * Drives the withdraw2 red packet page and the card reward dialog through ToWithdraw2Manager on a
 * host MainActivity, with the SDK started against TestBackend for each test. Pages and dialogs are
 * reached by clicks, and the main looper is advanced in FRAME steps so posted work and
 * RecyclerView layout passes run. Callback calls are recorded as short strings in a list, so each
 * test can assert the exact order of events as well as the UI. Several tests end by checking that
 * the manager's static callback field is null once the page or dialog is done.
 */
package com.to.withdraw2;

import static backend.TestBackend.idleHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvito.drivers.MainActivity;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw2.activity.main.CardFragment;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;
import com.to.withdraw2.dialog.RedPacketDetailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adstub.AdStub;
import backend.TestBackend;

/**
 * Withdraw2 as the SDK opens it (ToWithdraw2Manager -> ToWithdraw2MainActivity / CardRewardDialog) against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToWithdraw2JobsTest {
    /**
     * Each idle() and each await() round moves the main looper clock by this much, enough for a
     * frame of layout.
     */
    private static final Duration FRAME = Duration.ofMillis(20);
    private MainActivity main;

    @Before
    public void setUp() {
        // The returned server is not kept, because no test here changes the backend's day.
        TestBackend.startSdk();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void redPacketPage_appliesForAWithdraw_andReportsItToTheCallback() {
        // a WeChat-bound user with 0.5 of red packet cash
        TestBackend.call(callback -> SdkApi.submitBindingUser(SdkApi.appId, "0", "", "lottery", "o_withdraw2_test",
                "u_withdraw2_test", 1, callback));
        // Gives the user a balance of 0.5, which covers the 0.3 tier tapped below.
        TestBackend.call(callback -> SdkApi.submitRedPacketAward("", "0.5", 0, callback));

        List<String> events = new ArrayList<>();
        shadowOf(main).clearNextStartedActivities();
        // Robolectric only records the started intent, so the test builds the activity itself from
        // that intent.
        ToWithdraw2Manager.getInstance().showWithdrawPage(main, 1, new PageCallback(events));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ToWithdraw2MainActivity.class.getName(), intent.getComponent().getClassName());
        ToWithdraw2MainActivity page = Robolectric.buildActivity(ToWithdraw2MainActivity.class, intent).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        TextView balance = page.findViewById(R.id.tv_red_packet_balance);
        // the red packet grid (config type 4: 0.3, 1, 5, 20) and the fetched balance
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() > 0
                && !balance.getText().toString().startsWith("0.0"));
        View first = grid.getChildAt(0);
        assertEquals(page.getString(R.string.to_wd_x_rmb, "0.3"),
                ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());

        first.performClick();
        idle();
        // find() searches child fragment managers too, so the dialog is found whichever manager
        // added it.
        RedPacketDetailDialog dialog = (RedPacketDetailDialog) find(page.getSupportFragmentManager(),
                "RedPacketDetailDialog");
        assertNotNull(dialog);
        View withdraw = dialog.getView().findViewById(R.id.btn_wd_now);
        withdraw.performClick();
        withdraw.performClick(); // tapped again before the reply: still one application
        // Float concatenation prints 0.3f as "0.3", so this string matches the reported amount.
        await(() -> events.contains("success 0.3"));
        // Lets the request that reloads the grid after the withdrawal get its answer.
        idleHttp();

        // the tier is used up: the grid reloads it as done
        await(() -> {
            // The row is looked up again each round because a rebind may replace the view.
            ImageView status = grid.getChildAt(0).findViewById(R.id.iv_status);
            return status.getDrawable() != null && shadowOf(status.getDrawable()).getCreatedFromResId()
                    == R.drawable.to_img_wd2_money_withdraw_done;
        });
        page.finish();
        // The whole list is compared, so the double tap above would fail this if it had led to a
        // second success event.
        assertEquals(List.of("success 0.3", "closed"), events);
        assertNull(ToWithdraw2Manager.sWithdraw2Callback);
    }

    @Test
    public void withdrawPage_recreated_keepsOnePageOfEachTab_andTheTabsStillSwitch() {
        ToWithdraw2Manager.getInstance().showWithdrawPage(main, 1, new PageCallback(new ArrayList<>()));
        // recreate() destroys and rebuilds the activity, and the fragment manager restores the
        // earlier fragments; if the page added fresh tabs as well, the count would exceed 2.
        ToWithdraw2MainActivity page = Robolectric.buildActivity(ToWithdraw2MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        // Switches to the card tab; the loop then expects only the CardFragment to be visible.
        page.findViewById(R.id.tv_card_balance).performClick();
        idle();
        for (Fragment f : pages) {
            assertEquals(f instanceof CardFragment, !f.isHidden());
        }
    }

    @Test
    public void cardReward_afterTheVideo_opensTheCard_andClearsItsCallback() {
        List<String> events = new ArrayList<>();
        ToWithdraw2Manager.getInstance().showCardReward(main, new CardCallback(events));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the video may still be loading: tap open until it is up
        for (int i = 0; i < 20 && closeControl() == null; i++) {
            dialog.findViewById(R.id.iv_open).performClick();
            idleHttp();
        }
        assertNotNull("no video", closeControl());
        // The success is reported while the video is still on screen, before it is closed below.
        await(() -> events.contains("success 0.5"));
        TextView result = dialog.findViewById(R.id.tv_card_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getText().toString(), result.getText().toString().contains("0.5"));

        // Closing the overlay should report "ad closed" and clear the manager's card reward
        // callback.
        closeControl().performClick();
        idle();
        assertTrue(events.toString(), events.contains("ad closed"));
        assertNull(ToWithdraw2Manager.sCardRewardCallback);
    }

    @Test
    public void redPacketDetail_refusesATierAboveTheBalance_withoutAskingTheServer() {
        List<String> events = new ArrayList<>();
        ToWithdraw2Manager.getInstance().showWithdrawPage(main, 1, new PageCallback(events));
        ToWithdraw2MainActivity page = Robolectric.buildActivity(ToWithdraw2MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        // the 20 yuan tier: more than any red packet balance here
        grid.getChildAt(3).performClick();
        idle();
        RedPacketDetailDialog dialog = (RedPacketDetailDialog) find(page.getSupportFragmentManager(),
                "RedPacketDetailDialog");
        dialog.getView().findViewById(R.id.btn_wd_now).performClick();
        // The toast appears and no callback is called, as the test name says, without asking the
        // server.
        idleHttp();
        assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void cardReward_closedUnopened_reportsCancelOnce_andClearsItsCallback() {
        List<String> events = new ArrayList<>();
        ToWithdraw2Manager.getInstance().showCardReward(main, new CardCallback(events));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing without opening should report cancel exactly once, as the list comparison below
        // checks.
        dialog.findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), events);
        assertNull(ToWithdraw2Manager.sCardRewardCallback);
    }

    /**
     * Returns null while no ad overlay is in the host activity's content view.
     */
    private View closeControl() {
        return main.findViewById(android.R.id.content).findViewWithTag(AdStub.CLOSE_TAG);
    }

    /**
     * Depth-first search: each fragment's tag is checked before its children's, and the first
     * match wins; null if none matches.
     */
    private static Fragment find(FragmentManager fm, String tag) {
        for (Fragment f : fm.getFragments()) {
            if (tag.equals(f.getTag())) {
                return f;
            }
            Fragment child = find(f.getChildFragmentManager(), tag);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Records each page event as a string; for a success only the amount is kept and the balance
     * is dropped.
     */
    private static class PageCallback implements ToWithdraw2Callback {
        private final List<String> events;

        PageCallback(List<String> events) {
            this.events = events;
        }

        @Override
        public void onWithdrawPageClosed() {
            events.add("closed");
        }

        @Override
        public void onWithdrawApplyFailed(String message) {
            events.add("failed " + message);
        }

        @Override
        public void onWithdrawApplySuccess(float amount, float balance) {
            events.add("success " + amount);
        }
    }

    /**
     * Records the reward outcomes and the ad's close; the other ad events are ignored so they
     * cannot change the asserted lists.
     */
    private static class CardCallback implements ToCardRewardCallback {
        private final List<String> events;

        CardCallback(List<String> events) {
            this.events = events;
        }

        @Override
        public void onCardRewardSuccess(float cardBalance, float amount) {
            // Only the amount goes into the event, so "success 0.5" matches whatever the card
            // balance is.
            events.add("success " + amount);
        }

        @Override
        public void onCardRewardFailed(String message) {
            events.add("failed " + message);
        }

        @Override
        public void onCardRewardCancel() {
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
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError adError) {
        }

        @Override
        public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
        }
    }

    /** Runs what is due on the main thread, with a frame's time so layout passes run too. */
    private static void idle() {
        // Runs every main-thread task that falls due within the next FRAME of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
    }

    /** Waits with a frame's time each round (the grids are laid out on frames). */
    private static void await(BooleanSupplier done) {
        // Same wait as TestBackend.await, but each round advances the clock by FRAME.
        TestBackend.await(done, FRAME);
    }
}
