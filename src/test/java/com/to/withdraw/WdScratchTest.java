package com.to.withdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melvito.drivers.MainActivity;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WdScratchTest {
    @org.junit.BeforeClass
    public static void b() { ToWithdrawJobsTest.startBackend(); }
    @Test
    public void scratch() throws Exception {
        ToWithdrawJobsTest t = new ToWithdrawJobsTest();
        ToWithdrawJobsTest.startBackend();
        t.setUp();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToWithdrawManager m = ToWithdrawManager.getInstance();
        final String[] r = new String[1];
        m.getWithdrawInfo(new ToWithdrawInfoCallback() {
            public void onGetWithdrawInfoSuccess(ToWithdrawInfo i) { r[0] = "info " + i.curWithdrawCash + " " + i.nextWithdrawCash + " " + i.nextWithdrawNeedCoins; }
            public void onGetWithdrawInfoFailed(String s) { r[0] = "fail " + s; }
        });
        ToWithdrawJobsTest.await(() -> r[0] != null); System.out.println("SCRATCH " + r[0]); r[0] = null;
        m.getCashBalance(new ToCashBalanceCallback() {
            public void onGetCashBalanceSuccess(float c) { r[0] = "cash " + c; }
            public void onGetCashBalanceFailed(String s) { r[0] = "fail " + s; }
        });
        ToWithdrawJobsTest.await(() -> r[0] != null); System.out.println("SCRATCH " + r[0]); r[0] = null;
        m.reportUserActiveValue(5, new ToUserActiveCallback() {
            public void onUserActiveSuccess(ToUserActiveInfo i) { r[0] = "active " + i.getActiveValue() + " " + i.getActiveDays(); }
            public void onUserActiveFailed(int c, String s) { r[0] = "fail " + s; }
        });
        ToWithdrawJobsTest.await(() -> r[0] != null); System.out.println("SCRATCH " + r[0]); r[0] = null;
        m.requestAppWidget(a);
        m.showCashBalance(a, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH balance dialog " + d + " " + (d != null && d.isShowing()));
        d.findViewById(R.id.btn_withdraw).performClick();
        System.out.println("SCRATCH next " + shadowOf(a).getNextStartedActivity());
        m.showCashReward(a, new ToCashRewardCallback() {
            public void onCashRewardSuccess(float b, float am) { r[0] = "reward " + b + " " + am; }
            public void onCashRewardFailed(String s) { r[0] = "fail " + s; }
            public void onCashRewardCancel() { r[0] = "cancel"; }
            public void onRewardedVideoAdShown(ToAdInfo i) { System.out.println("SCRATCH shown"); }
            public void onRewardedVideoAdReward(ToAdInfo i) { System.out.println("SCRATCH adreward"); }
            public void onRewardedVideoAdClosed(ToAdInfo i) { System.out.println("SCRATCH closed"); }
            public void onRewardedVideoAdFailed(ToAdError e, ToAdInfo i) { System.out.println("SCRATCH adfail " + e); }
            public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo i, boolean v) { System.out.println("SCRATCH loaded"); }
            public void onRewardedVideoAdPlayClicked(ToAdInfo i) { }
            public void onRewardedVideoAdPlayEnd(ToAdInfo i) { }
            public void onRewardedVideoAdPlayFailed(ToAdInfo i, ToAdError e) { }
            public void onRewardedVideoAdPlayStart(ToAdInfo i) { }
        });
        ToWithdrawJobsTest.await(() -> { Dialog x = ShadowDialog.getLatestDialog(); return x != null && x.findViewById(R.id.btn_receive) != null; });
        ToWithdrawJobsTest.deliverWxAuth("code-scratch");
        ToWithdrawJobsTest.await(() -> sdk.core.common.session.SessionManager.getInstance().isLoggedIn());
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        Dialog rd = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH receive dialog " + rd);
        for (int i = 0; i < 100 && r[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("SCRATCH cash reward " + r[0] + " latest " + ShadowDialog.getLatestDialog() + " toast " + ShadowToast.getTextOfLatestToast());
        // withdraw page head & popup
        ToWithdrawMainActivity page = Robolectric.buildActivity(ToWithdrawMainActivity.class, new Intent()).setup().get();
        ToWithdrawJobsTest.await(() -> true);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("SCRATCH head " + ((android.widget.TextView) page.findViewById(R.id.tv_mine_coins_count)).getText() + " / " + ((android.widget.TextView) page.findViewById(R.id.tv_mine_coins_about)).getText()+ " / " + ((android.widget.TextView) page.findViewById(R.id.tv_check_in)).getText());
        page.findViewById(R.id.iv_more).performClick();
        page.findViewById(R.id.btn_check_in).performClick();
        System.out.println("SCRATCH page finishing " + page.isFinishing());
        ToWithdrawFeedbackActivity fb = Robolectric.buildActivity(ToWithdrawFeedbackActivity.class).setup().get();
        ((EditText) fb.findViewById(R.id.et_question)).setText("q");
        fb.findViewById(R.id.btn_submit).performClick();
        ToWithdrawJobsTest.await(fb::isFinishing);
        ToWithdrawLoginActivity lg = Robolectric.buildActivity(ToWithdrawLoginActivity.class).setup().get();
        lg.findViewById(R.id.btn_wx_login).performClick();
        System.out.println("SCRATCH done");
    }
}
