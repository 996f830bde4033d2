/*
 * Hosts the withdraw page: two balance labels switch the content area between RedPacketFragment
 * and CardFragment, using hide and show rather than replacement. Balances are drawn from
 * UserManager at once, refetched from the server, and refetched again whenever a refresh or
 * apply-success broadcast arrives. Leaving through the back key, the back icon or finish notifies
 * the static ToWithdraw2Manager callback and clears it.
 */
package com.to.withdraw2.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw2.ToWithdraw2Callback;
import com.to.withdraw2.ToWithdraw2Manager;

import sdk.core.app.user.UserManager;

public class ToWithdraw2MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView cardBalanceView;
    private TextView redPacketBalanceView;

    private BroadcastReceiver refreshReceiver;

    /**
     * The fragment currently shown; switchFragment hides it before showing another.
     */
    private Fragment currentFragment;
    private RedPacketFragment redPacketFragment;
    private CardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature fails if called after content is set, so it and the fullscreen
        // flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);
        findViewById(R.id.iv_back).setOnClickListener(this);
        cardBalanceView = findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketBalanceView = findViewById(R.id.tv_red_packet_balance);
        redPacketBalanceView.setOnClickListener(this);
        // Stored values show at once; loadUserInfo replaces them when the server answers.
        refreshBalances();
        loadUserInfo();
        initFragments();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // registerRefreshReceiver runs in onCreate, so the receiver is set whenever onCreate completed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ToWithdraw2MainActivity.class);
        activity.startActivity(intent);
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserInfo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_user_ino");
        intentFilter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
    }

    private void loadUserInfo() {
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserManager.getInstance().setUserInfo(userInfo);
                }
                // Runs even if parsing fails, redrawing the values UserManager already holds.
                refreshBalances();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void refreshBalances() {
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserManager.getInstance().getCardBalance())));
        redPacketBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserManager.getInstance().getRedPacketBalance())));
    }

    private void initFragments() {
        // After a recreation (e.g. rotation) the FragmentManager has restored both fragments with
        // their hidden state, so they are looked up instead of added again.
        redPacketFragment = (RedPacketFragment) getSupportFragmentManager().findFragmentByTag("red_packet");
        cardFragment = (CardFragment) getSupportFragmentManager().findFragmentByTag("card");
        if (redPacketFragment != null && cardFragment != null) {
            // Only the hidden flag survives recreation, not this field, so the restored fragment
            // that is not hidden becomes current.
            currentFragment = cardFragment.isHidden() ? redPacketFragment : cardFragment;
            return;
        }
        redPacketFragment = new RedPacketFragment();
        currentFragment = redPacketFragment;
        cardFragment = new CardFragment();
        // The card fragment is added hidden up front, so switching to it normally takes the show
        // branch.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment, "red_packet").add(R.id.fl_content, cardFragment, "card")
                .hide(cardFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchFragment(cardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(redPacketFragment);
        }
    }

    private void switchFragment(Fragment fragment) {
        // Tapping the label of the fragment already shown does nothing; without this check it
        // would be hidden and shown in one transaction.
        if (currentFragment != fragment) {
            // The old fragment is hidden, not removed, in both branches, so its views and loaded
            // data stay.
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.to_dialog_custom_center_in,
                        R.anim.to_dialog_custom_center_out,
                        R.anim.to_dialog_custom_center_in,
                        R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment).add(R.id.fl_content, fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.to_dialog_custom_center_in,
                        R.anim.to_dialog_custom_center_out,
                        R.anim.to_dialog_custom_center_in,
                        R.anim.to_dialog_custom_center_out)
                        .hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            // Set right after the commit call so the next switch hides the right fragment, even
            // though the transaction runs later.
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back routes through finish so the callback there runs on this path as well as on the
        // back icon.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        ToWithdraw2Callback withdraw2Callback = ToWithdraw2Manager.sWithdraw2Callback;
        // Clearing the static reference after the call means a repeated finish cannot fire the
        // same callback twice.
        if (withdraw2Callback != null) {
            withdraw2Callback.onWithdrawPageClosed();
            ToWithdraw2Manager.sWithdraw2Callback = null;
        }
    }
}
