/*
 * Opens WithdrawDialog as the balance entry (type 2), so closing it fires no cash-reward cancel
 * callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;

/**
 * 现金余额弹窗, 即余额入口的 WithdrawDialog
 */
public class CashBalanceDialog {

    public static void show(Activity activity) {
        WithdrawDialog.show(activity, 2, -1, -1);
    }
}
