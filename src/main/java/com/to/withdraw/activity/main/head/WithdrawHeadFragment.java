/*
 * Shows the header of the withdraw screen: a back button, a title, the user's coin balance with an
 * exchange hint, and a "more" button that opens a drop-down menu. onViewCreated binds the views
 * and fills the balance through refreshCoins. It also registers a local broadcast receiver that
 * calls refreshCoins again whenever "action_wd_apply_success" is sent, and onDestroyView
 * unregisters it. The header buttons and every menu item share the one onClick, which dispatches
 * on view id. On debug devices, a rapid series of taps on the title opens DebugActivity, and extra
 * menu items call debug server actions.
 */
package com.to.withdraw.activity.main.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.DensityUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.DotData;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.ToAppStatementHelper;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.debug.DebugActivity;
import com.to.withdraw.dialog.ToWithdrawRewardCoinsDialog;
import com.to.withdraw.util.WithdrawUtils;

import java.math.BigDecimal;
import java.util.List;

import app.config.AdConfigManager;
import app.sdk.core.user.UserManager;

public class WithdrawHeadFragment extends BaseWithdrawFragment implements View.OnClickListener {

    private TextView coinsCountView;
    private TextView aboutView;
    private TextView titleView;
    private ImageView moreButton;

    private BroadcastReceiver receiver;
    private PopupWindow morePopup;

    /**
     * Tap count and the time of the last title tap, kept across calls of the debug-entry listener
     * to detect a rapid series of taps.
     */
    private int clickCount;
    private long lastClickTime;

    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Only debug devices get this title listener; on other devices the title gets no click handler
     * here.
     */
    private void bindDebugEntry() {
        if (!MachineUtils.isDebugDevice(getContext())) {
            return;
        }
        //连续点击标题 6 次进入调试页面
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                // A tap within 500 ms of the previous one extends the series; otherwise the count
                // restarts at 1. For example, taps at 0, 300, 700, 1000, 1400 and 1800 ms reach 6,
                // while any gap of 600 ms resets the count.
                if (current - lastClickTime < 500) {
                    clickCount++;
                } else {
                    clickCount = 1;
                }
                lastClickTime = current;
                // The check is equality, not at-least, so the page opens once per series; a
                // seventh quick tap makes the count 7 and does nothing.
                if (clickCount == 6) {
                    DebugActivity.launch(requireActivity());
                }
            }
        });
    }

    /**
     * Builds the popup on the first call and reuses it afterwards, so which optional items are
     * visible is decided once, from the config and device state at that moment.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            LayoutInflater factory = LayoutInflater.from(getContext());
            View layout = factory.inflate(R.layout.to_layout_more, null);
            layout.findViewById(R.id.tv_detail).setOnClickListener(this);
            layout.findViewById(R.id.tv_feedback).setOnClickListener(this);
            // The agreement and privacy items stay hidden unless a config is loaded and the
            // matching URL is non-empty, so a visible item always has a URL to open.
            if (AdConfigManager.getConfig() != null) {
                if (!TextUtils.isEmpty(ToAppStatementHelper.getUserAgreementUrl())) {
                    TextView tvUserAgreement = layout.findViewById(R.id.tv_user_agreement);
                    tvUserAgreement.setVisibility(View.VISIBLE);
                    tvUserAgreement.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(ToAppStatementHelper.getPrivacyPolicyUrl())) {
                    TextView tvPrivacyPolicy = layout.findViewById(R.id.tv_privacy_policy);
                    tvPrivacyPolicy.setVisibility(View.VISIBLE);
                    tvPrivacyPolicy.setOnClickListener(this);
                }
            }
            // The unbind, check-in update and reward-coins items are shown and clickable only on
            // debug devices.
            if (MachineUtils.isDebugDevice(getContext())) {
                TextView unbindUser = layout.findViewById(R.id.tv_unbind_user);
                unbindUser.setVisibility(View.VISIBLE);
                unbindUser.setOnClickListener(this);
                TextView updateCheckIn = layout.findViewById(R.id.tv_update_check_in);
                updateCheckIn.setVisibility(View.VISIBLE);
                updateCheckIn.setOnClickListener(this);
                TextView rewardCoins = layout.findViewById(R.id.tv_reward_coins);
                rewardCoins.setVisibility(View.VISIBLE);
                rewardCoins.setOnClickListener(this);
            }

            morePopup = new PopupWindow(layout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(true);
            // 设置弹窗阴影
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                morePopup.setElevation(18f);
            }
        }
        // showAsDropDown places the popup below the anchor's bottom-left corner. The x offset of
        // button width minus 100 dp puts the popup's left edge 100 dp left of the button's right
        // edge, and the y offset of minus the height lifts the popup to the button's top, so the
        // menu overlaps the button. For example, a 40 dp wide button gives an x offset of -60 dp.
        morePopup.showAsDropDown(moreButton, -DensityUtils.dp2px(100f) + moreButton.getWidth(), -moreButton.getHeight());
    }


    @Override
    public void onClick(View view) {
        // Each popup item closes the popup after acting, while the back and more buttons do not.
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            closeActivity();
        } else if (viewId == R.id.tv_detail) {
            // Logged-out users get a toast and are sent to the login page instead of the record
            // list.
            if (UserManager.getInstance().isLoggedIn()) {
                ToWithdrawRecordListActivity.start(getActivity());
            } else {
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.start(getActivity());
            }
            dismissMorePopup();

            // Reports the record-list tap as a dot event for the current user with no callback,
            // whether or not the user is logged in.
            DotData dotData = new DotData.Builder()
                    .setEventId("1000000004")
                    .build();
            SdkApi.submitDotAction(UserManager.getInstance()
                    .getUserId(), dotData, null);
        } else if (viewId == R.id.iv_more) {
            showMorePopup();
        } else if (viewId == R.id.tv_feedback) {
            ToWithdrawFeedbackActivity.start(getActivity());
            dismissMorePopup();
        } else if (viewId == R.id.tv_user_agreement) {
            openWebPage(ToAppStatementHelper.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissMorePopup();
        } else if (viewId == R.id.tv_privacy_policy) {
            openWebPage(ToAppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissMorePopup();
        }else if (viewId == R.id.tv_unbind_user) {
            unbindUser();
            dismissMorePopup();
        }else if (viewId == R.id.tv_update_check_in) {
            updateCheckIn();
            dismissMorePopup();
        }else if (viewId == R.id.tv_reward_coins) {
            ToWithdrawRewardCoinsDialog.showDialog(getFragmentManager());
            dismissMorePopup();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onViewCreated, so each new view registers a fresh
        // receiver without leaving the old one attached.
        super.onDestroyView();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        View flTitle = view.findViewById(R.id.fl_title);
        StatusBarUtils.fitStatusBar(view.getContext(), flTitle);
        titleView = view.findViewById(R.id.tv_title);

        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mineCoins = view.findViewById(R.id.tv_mine_coins);
        String coinsName = ToWithdrawManager.getCoinText();
        mineCoins.setText(getString(R.string.to_wd_mine_coins, coinsName));

        coinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        Drawable coinsDrawable = ToWithdrawManager.getCoinDrawable();
        if (coinsDrawable != null) {
            coinsDrawable.setBounds(0, 0, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f));
            coinsCountView.setCompoundDrawables(coinsDrawable, null, null, null);
        }
        TextView tvExchange = view.findViewById(R.id.tv_exchange);
        // The exchange rate appears in this hint rounded to a whole number.
        tvExchange.setText(getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", ToWithdrawManager.sExchangeRate), coinsName));

        aboutView = view.findViewById(R.id.tv_mine_coins_about);
        refreshCoins();

        // Redraws the balance whenever the "action_wd_apply_success" local broadcast arrives while
        // the view exists.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCoins();
            }
        };
        // Registered on the activity's local broadcast manager; this is paired with the unregister
        // in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_wd_apply_success"));

        // Must run after titleView is assigned above, because it sets the title's click listener.
        bindDebugEntry();
    }

    /**
     * Public so that other code can trigger a redraw. It returns early when the fragment is not
     * added or its views are not yet bound, for example when called before onViewCreated.
     */
    public void refreshCoins() {
        if (!isAdded() || coinsCountView == null || aboutView == null) {
            return;
        }
        float coinsCount = UserManager.getInstance().getCoins();
        float exchangeRate = ToWithdrawManager.sExchangeRate;
        String pattern = "%.2f";
        // When the current rate equals the default, the ratio is 1 and the count is shown as a
        // whole number; any other rate shows two decimals.
        if (ToWithdrawManager.DEFAULT_EXCHANGE_RATE - exchangeRate == 0) {
            pattern = "%.0f";
        }
        // Scales the coins by exchangeRate / DEFAULT_EXCHANGE_RATE and truncates to two decimals
        // before formatting. For example, with a default of 10000 and a rate of 5000, 1235 coins
        // gives 1235 / 2 = 617.5, shown as 617.50. A result of 12.3456 is cut to 12.34 and never
        // rounded up.
        coinsCountView.setText(String.format(pattern,
                BigDecimal.valueOf(coinsCount / (ToWithdrawManager.DEFAULT_EXCHANGE_RATE / exchangeRate))
                        .setScale(2, BigDecimal.ROUND_DOWN).floatValue()));//向下取整
        // This line uses the raw coin count with WithdrawUtils.coinsToRmb and the fixed argument
        // 10000, independent of the current exchange rate.
        aboutView.setText(getString(R.string.to_wd_about_rmb, WithdrawUtils.coinsToRmb(UserManager.getInstance().getCoins(), 10000)));
    }

    /**
     * Reached only from the debug menu item; it reports the server result in a toast and changes
     * no local state here.
     */
    private void unbindUser() {
        SdkApi.unbindUser(new HttpCallback2<String>(){
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show("解绑用户失败 ：" + message);
            }

            @Override
            public void onSuccess(int code, String message) {
                ToastUtils.show("解绑用户成功!");
            }
        });
    }

    /**
     * On success, it also refreshes every WithdrawCoinsFragment currently in the activity's
     * fragment manager, so the coin page reflects the updated check-in.
     */
    private void updateCheckIn() {
        SdkApi.submitUpdateCheckIn(new HttpCallback2<String>(){
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show("更新签到失败 ：" + message);
            }

            @Override
            public void onSuccess(int code, String message) {
                ToastUtils.show("更新签到成功!");
                // The callback can arrive after the fragment has left its activity; in that case
                // nothing is refreshed.
                if(getActivity() != null) {
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawCoinsFragment) {
                            ((WithdrawCoinsFragment)fragment).refreshData();
                        }
                    }
                }

            }
        });
    }

    private void openWebPage(String url, String title) {
        ToWebViewActivity.start(getActivity(), url, title, true);
    }

    /**
     * Does nothing if the popup has never been built.
     */
    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }
}
