/*
 * Dialog that shows the session percent value, formatted to two decimals, as the balance, with a
 * withdraw button that opens the main withdraw page on the cash tab. Every click dismisses it.
 * type only affects the close path: type 1 fires and then clears the cash-reward cancel callback,
 * while other types just close.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.to.base.ui.BaseDialog;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;

import java.util.Locale;

import sdk.core.common.session.SessionManager;

/**
 * 现金余额弹窗: 显示红包现金余额, 可去提现页的现金标签
 * type 1 为现金红包入口 (关闭即取消), 2 为余额入口
 */
public class WithdrawDialog extends BaseDialog implements View.OnClickListener {
    private final int type;

    public WithdrawDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Creates and shows a dialog of the given type.
     */
    public static void show(Activity activity, int type, float maxAmount, int levelOrWidgetId) {
        new WithdrawDialog(activity, type).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balanceView = findViewById(R.id.tv_balance);
        // Locale.US keeps a dot as the decimal separator on any device locale, so 3.5 shows as
        // "3.50".
        balanceView.setText(getContext().getString(R.string.to_wd_balance,
                String.format(Locale.US, "%.2f", SessionManager.getInstance().getPercent())));
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The withdraw button opens the page; any other click reaching this listener, the close
        // icon, goes to the cancel branch.
        if (v.getId() == R.id.btn_withdraw) {
            ToWithdrawMainActivity.launch(getActivity(), ToWithdrawManager.INDEX_CASH);
        } else if (type == 1 && ToWithdrawManager.sCashRewardCallback != null) {
            ToWithdrawManager.sCashRewardCallback.onCashRewardCancel();
            ToWithdrawManager.sCashRewardCallback = null;
        }
        // Runs for both buttons.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw;
    }
}
