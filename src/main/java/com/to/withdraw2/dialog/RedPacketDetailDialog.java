/*
 * Shows the details of one red-packet withdrawal option, passed in as a WithdrawConfigBean in the
 * fragment arguments. The view shows the balances, remaining count, amount, and progress toward
 * the required sign-in days and user level. Tapping the withdraw button runs requestWithdraw,
 * which checks balance, days, level and login before submitting once. Either reply notifies
 * ToWithdraw2Manager.sWithdraw2Callback, shows a toast and dismisses, and success also sends an
 * app-wide broadcast.
 */
package com.to.withdraw2.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.CommonUtils;
import com.to.base.common.DisplayUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.SdkApi;
import com.to.base.ui.BaseDialogFragment;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.widget.ProgressView;
import com.to.withdraw2.ToWithdraw2Callback;
import com.to.withdraw2.ToWithdraw2Manager;

import sdk.core.app.AppContext;
import sdk.core.app.user.UserManager;

/**
 * 红包提现详情弹窗
 */
public class RedPacketDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onViewCreated; if it is missing, the dialog dismisses before
     * filling any view.
     */
    private WithdrawConfigBean config;
    /**
     * Set when the application is sent; the dialog closes on its reply, so one dialog sends it at
     * most once.
     */
    private boolean requesting;

    @Override
    protected int getDialogStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    protected int getDialogWidth() {
        return DisplayUtils.screenWidth;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        config = (WithdrawConfigBean) getArguments().getSerializable("args_config_bean");
        if (config == null) {
            dismiss();
            return;
        }
        int loginDay = UserManager.getInstance().getLoginDays();
        int userLevel = ToWithdraw2Manager.sUserLevel;
        ((TextView) view.findViewById(R.id.tv_card_balance)).setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserManager.getInstance().getCardBalance())));
        ((TextView) view.findViewById(R.id.tv_red_packet_balance)).setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserManager.getInstance().getRedPacketBalance())));
        TextView tvLimitLeft = view.findViewById(R.id.tv_limit_left);
        // A negative left count leaves the label with its layout text.
        if (config.getLeftCount() >= 0) {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left, config.getLeftCount()));
        }
        ((TextView) view.findViewById(R.id.tv_sign_in_limit)).setText(getString(R.string.to_wd2_sign_in_limit,
                config.getLoginDay(), loginDay));
        ProgressView pvSignIn = view.findViewById(R.id.pv_sign_in);
        // Progress stops at 1 once the requirement is met; example: 3 of 7 days gives 3/7 ≈ 0.43.
        // A requirement of 0 also takes this branch for any non-negative day count, so the
        // division never sees 0.
        if (loginDay >= config.getLoginDay()) {
            pvSignIn.setCurrentPercent(1);
        } else {
            pvSignIn.setCurrentPercent((float) loginDay / config.getLoginDay());
        }
        ((TextView) view.findViewById(R.id.tv_level_limit)).setText(getString(R.string.to_wd2_level_limit,
                config.getUserLevel(), userLevel));
        ProgressView pvLevel = view.findViewById(R.id.pv_level);
        // Same clamp for level; example: level 2 of 5 gives 0.4.
        if (userLevel >= config.getUserLevel()) {
            pvLevel.setCurrentPercent(1);
        } else {
            pvLevel.setCurrentPercent((float) userLevel / config.getUserLevel());
        }
        ((TextView) view.findViewById(R.id.tv_amount)).setText(getString(R.string.to_wd_x_rmb,
                config.getIncome()));
        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);
        // rl_content matches no branch in onClick, so taps inside the content are used up without
        // closing.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // onClick dismisses only when the clicked view's id is rl_root.
        view.setOnClickListener(this);
    }

    /**
     * The config goes into the arguments under the key that onViewCreated reads back.
     */
    public static void show(FragmentManager fragmentManager, WithdrawConfigBean config) {
        RedPacketDetailDialog dialog = new RedPacketDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("args_config_bean", config);
        dialog.setArguments(bundle);
        dialog.showDialog(fragmentManager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_root == id) { // 点击背景
            dismiss();
        } else if (R.id.btn_wd_now == id) { // 立即提现
            requestWithdraw();
        }
    }

    /**
     * Checks run in order and the first one that fails shows its toast; example: balance 0.5 with
     * income "1" gives the balance toast even if the level is also too low.
     */
    private void requestWithdraw() {
        if (config == null || requesting) {
            return;
        }
        if (!MachineUtils.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        int loginDay = UserManager.getInstance().getLoginDays();
        int userLevel = ToWithdraw2Manager.sUserLevel;
        if (UserManager.getInstance().getRedPacketBalance() < CommonUtils.parseDouble(config.getIncome())) {
            ToastUtils.show("红包余额不足");
            return;
        }
        if (loginDay < config.getLoginDay()) {
            ToastUtils.show("登录天数不够");
            return;
        }
        if (userLevel < config.getUserLevel()) {
            ToastUtils.show("用户等级不够");
            return;
        }
        // Login is checked last, so requirement toasts come before any redirect to the login
        // screen.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show(R.string.to_wd_toast_login);
            ToWithdrawLoginActivity.start(getActivity());
            return;
        }
        requesting = true;
        SdkApi.submitWithdrawByThere(
                config.getId(), config.getIncome(), UserManager.getInstance().getUserId(),
                UserManager.getInstance().getWithdrawAccount().getAccountId(),
                userLevel, 3,
                new HttpCallback2<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToWithdraw2Callback withdrawCallback = ToWithdraw2Manager.sWithdraw2Callback;
                        if (withdrawCallback != null) {
                            withdrawCallback.onWithdrawApplyFailed(message);
                        }
                        // On failure the server message is shown and the dialog closes; requesting
                        // stays true until then.
                        ToastUtils.show(message);
                        dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        if (ToWithdraw2Manager.sWithdraw2Callback != null) {
                            // Remaining balance is worked out from the local red-packet balance;
                            // example: 5.0 with income "2" reports 2.0 withdrawn and 3.0 left.
                            float amount = CommonUtils.parseFloat(config.getIncome());
                            ToWithdraw2Manager.sWithdraw2Callback.onWithdrawApplySuccess(amount,
                                    (float) (UserManager.getInstance().getRedPacketBalance() - amount));
                        }
                        ToastUtils.show("提现申请成功");
                        dismiss();
                        // Lets other screens react to a successful withdrawal application.
                        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("action_wd_apply_success"));
                    }
                });
    }

}
