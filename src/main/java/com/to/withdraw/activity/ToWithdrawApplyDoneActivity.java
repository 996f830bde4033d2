/*
 * Shows the amount of a submitted withdrawal and tells the host app through
 * ToWithdrawManager.sWithdrawCallback. The start method packs the result into the Intent as a
 * Serializable extra, launches the page and fires the callback at once, before the page is drawn.
 * Then onCreate reads the extra back to fill in the amount text.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.to.base.common.CommonUtils;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;

import sdk.core.common.session.SessionManager;

/**
 * 提现申请已提交
 */
public class ToWithdrawApplyDoneActivity extends BaseWithdrawActivity {
    private static final String EXTRA_APPLY_RESULT = "extra_apply_result";

    /**
     * 打开结果页, 并通知接入方提现申请成功
     */
    public static void start(Activity activity, WithdrawApplyResult result) {
        Intent intent = new Intent(activity, ToWithdrawApplyDoneActivity.class);
        intent.putExtra(EXTRA_APPLY_RESULT, result);
        activity.startActivity(intent);
        if (ToWithdrawManager.sWithdrawCallback != null) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            // Falls back to 0 when there is no session user or no check-in data, so the callback
            // always gets an int.
            int isNewUserWithdraw = userInfo != null && userInfo.getCheckIn() != null
                    ? userInfo.getCheckIn().getNewUserWithdrawState() : 0;
            ToWithdrawManager.sWithdrawCallback.onWithdrawApplySuccess(
                    CommonUtils.parseMoney(result.getAmount()), isNewUserWithdraw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        WithdrawApplyResult result = (WithdrawApplyResult) getIntent().getSerializableExtra(EXTRA_APPLY_RESULT);
        TextView amountView = findViewById(R.id.tv_amount);
        // A missing extra fills the amount format with an empty string instead of failing on null.
        amountView.setText(getString(R.string.to_wd_x_rmb, result != null ? result.getAmount() : ""));
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
