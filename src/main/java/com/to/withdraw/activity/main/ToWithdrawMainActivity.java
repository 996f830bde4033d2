/*
 * Hosts the withdrawal header and two tab fragments in one activity, switching tabs by hiding one
 * fragment and showing the other rather than replacing them. The launch method passes the starting
 * tab in the Intent. onCreate adds all three fragments once, reuses them by tag after recreation,
 * and selects the requested tab, defaulting to coins.
 */
package com.to.withdraw.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.BaseWithdrawActivity;
import com.to.withdraw.activity.main.cash.WithdrawCashFragment;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.activity.main.head.WithdrawHeadFragment;

/**
 * 提现主页: 头部 + 金币提现 / 现金提现 两个标签
 */
public class ToWithdrawMainActivity extends BaseWithdrawActivity implements View.OnClickListener {
    private static final String EXTRA_TAB = "extra_tab";

    private Fragment coinsFragment;
    private Fragment cashFragment;

    public static void launch(Activity activity, int tab) {
        Intent intent = new Intent(activity, ToWithdrawMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        findViewById(R.id.tv_tab_coins).setOnClickListener(this);
        findViewById(R.id.tv_tab_cash).setOnClickListener(this);
        // 头部和两个标签页都直接加在 Activity 上, 彼此通过 getSupportFragmentManager().getFragments() 找到;
        // 重建时 (如旋转) 由 FragmentManager 恢复, 不再重复添加
        coinsFragment = getSupportFragmentManager().findFragmentByTag("coins");
        cashFragment = getSupportFragmentManager().findFragmentByTag("cash");
        // Only the coins fragment is checked, because both tab fragments are added in the same
        // transaction, so finding one means the other exists too.
        if (coinsFragment == null) {
            coinsFragment = new WithdrawCoinsFragment();
            cashFragment = new WithdrawCashFragment();
            // commitNow makes the adds finish before selectTab hides and shows the fragments just
            // below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_head, new WithdrawHeadFragment())
                    .add(R.id.fl_content, coinsFragment, "coins")
                    .add(R.id.fl_content, cashFragment, "cash")
                    .commitNow();
        }
        // After recreation the original Intent is read again, so the page returns to the launch
        // tab, not the one last chosen.
        selectTab(getIntent().getIntExtra(EXTRA_TAB, ToWithdrawManager.INDEX_COINS));
    }

    private void selectTab(int tab) {
        findViewById(R.id.tv_tab_coins).setSelected(tab == ToWithdrawManager.INDEX_COINS);
        findViewById(R.id.tv_tab_cash).setSelected(tab == ToWithdrawManager.INDEX_CASH);
        if (tab == ToWithdrawManager.INDEX_CASH) {
            getSupportFragmentManager().beginTransaction().hide(coinsFragment).show(cashFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().hide(cashFragment).show(coinsFragment).commitNow();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click not on the cash tab, which here can only be the coins tab, selects coins.
        selectTab(v.getId() == R.id.tv_tab_cash ? ToWithdrawManager.INDEX_CASH : ToWithdrawManager.INDEX_COINS);
    }
}
