/*
 * Debug dialog that grants a typed number of coins. Confirm parses the field as a float and asks
 * ToWithdrawManager for that coin reward, then toasts the granted amount or the failure message.
 * The dialog is dismissed right after the request starts, so the toast appears from the callback
 * after the dialog is gone.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.CommonUtils;
import com.to.base.common.ToastUtils;
import com.to.tosdk.R;
import com.to.withdraw.ToCoinsRewardCallback;
import com.to.withdraw.ToWithdrawManager;

/**
 * 调试: 领取指定数量的金币
 */
public class ToWithdrawRewardCoinsDialog extends DialogFragment {

    public static void showDialog(FragmentManager fragmentManager) {
        new ToWithdrawRewardCoinsDialog().show(fragmentManager, "ToWithdrawRewardCoinsDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.to_dialog_withdraw_reward_coins, container, false);
        EditText coinsView = view.findViewById(R.id.et_coins);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so it is whatever the user has typed.
                ToWithdrawManager.getInstance().getCoinsReward(CommonUtils.parseFloat(coinsView.getText().toString()),
                        new ToCoinsRewardCallback() {
                            @Override
                            public void onCoinsRewardSuccess(float coins) {
                                ToastUtils.show(String.valueOf(coins));
                            }

                            @Override
                            public void onCoinsRewardFailed(String message) {
                                ToastUtils.show(message);
                            }
                        });
                // Dismissing here does not affect the callbacks, since they toast through
                // ToastUtils rather than the dialog's views.
                dismiss();
            }
        });
        return view;
    }
}
