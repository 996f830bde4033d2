/*
 * Fills the shared header for the red packet balance. After the base class binds its views,
 * onViewCreated sets the fixed texts and banner; loadData fetches a config list and shows the
 * first entry's income in both amount views; refreshBalance draws the balance text and progress
 * from UserManager. onClick compares that balance with the loaded config's income and shows a
 * toast when the balance is lower.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.View;

import com.to.base.common.NumberUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigResult;
import com.to.tosdk.R;

import sdk.core.app.user.UserManager;

public class RedPacketHeadFragment extends HeadFragment {
    @Override
    public void onClick(View v) {
        // Until loadData has succeeded there is no amount to compare with, so a click does
        // nothing.
        if (withdrawConfig == null) {
            return;
        }
        double balance = UserManager.getInstance().getRedPacketBalance();
        double needBalance = NumberUtils.parseDouble(withdrawConfig.getIncome());
        // Example: a balance of 30.5 against an income of "50" gives 30.5 < 50.0, so the toast
        // shows.
        if (balance < needBalance) {
            ToastUtils.show("红包余额不足");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super binds the views used below and has already called refreshBalance and loadData
        // before these texts are set.
        super.onViewCreated(view, savedInstanceState);
        bannerView.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        fakeSuccessView.setText(getString(R.string.to_wd2_fake_success, 123));
        titleView.setText(R.string.to_wd2_red_packet_title);
        typeView.setText(R.string.to_wd2_red_packet);
        withdrawButton.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void loadData() {
        SdkApi.fetchWithdrawConfigList(UserManager.getInstance().getAppId(), UserManager.getInstance().getUserId(), 6, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // The request can finish after the fragment has left its activity, where getString
                // would throw, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigResult result = WithdrawConfigResult.parse(data);
                if (result != null && result.configList != null && !result.configList.isEmpty()) {
                    // Only the first entry is used, and it also becomes the target amount for
                    // onClick.
                    withdrawConfig = result.configList.get(0);
                    String amount = getString(R.string.to_wd_x_rmb, withdrawConfig.getIncome());
                    amountView.setText(amount);
                    amount2View.setText(amount);
                } else {
                    // With a failed parse or empty list both views show the fallback amount "100",
                    // and withdrawConfig keeps its previous value.
                    String amount = getString(R.string.to_wd_x_rmb, "100");
                    amountView.setText(amount);
                    amount2View.setText(amount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void refreshBalance() {
        double balance = UserManager.getInstance().getRedPacketBalance();
        balanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // Progress is balance divided by 100, so a balance of 25.0 gives 0.25.
        progressView.setCurrentPercent((float) (balance / 100.0));
    }


}
