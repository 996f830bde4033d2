/*
 * Base for the withdrawal tabs: it inflates a shared layout and holds the tier list, the selected
 * tier, a busy flag and a tier click listener. It routes the withdraw button through three gates
 * before handing off. The adapter, list and listener are fields left for subclasses to use, and
 * subclasses supply the balance check and the actual submission.
 */
package com.to.withdraw.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ToastUtils;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawLoginActivity;

import java.util.ArrayList;
import java.util.List;

import sdk.core.common.user.UserManager;

/**
 * 提现档位列表 + 提现按钮, 金币和现金标签页共用
 */
public abstract class CommonFragment extends BaseWithdrawFragment {
    protected List<WithdrawConfigBean> configList = new ArrayList<>();
    protected BaseRecyclerAdapter<WithdrawConfigBean> adapter;
    protected int selectedIndex;
    protected RecyclerView recyclerView;
    /**
     * 提现申请已发出、尚未回复时为 true, 期间再点提现按钮不再重复申请
     */
    protected boolean requesting;

    /**
     * Tapping a tier only moves selectedIndex and redraws every row; it uses the adapter field, so
     * that field must be set before any tap.
     */
    protected OnItemClickListener<WithdrawConfigBean> itemClickListener = new OnItemClickListener<WithdrawConfigBean>() {
        @Override
        public void onItemClick(int pos, WithdrawConfigBean data) {
            selectedIndex = pos;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a user who is not logged in gets the login page, a short
                // balance shows a toast, and a pending request silently ignores the tap.
                // submitWithdraw is called only when all three checks pass.
                if (!UserManager.getInstance().isLoggedIn()) {
                    ToastUtils.show(R.string.to_wd_toast_login);
                    ToWithdrawLoginActivity.start(getActivity());
                } else if (!hasEnoughBalance()) {
                    ToastUtils.show(R.string.to_wd_balance_not_enough);
                } else if (!requesting) {
                    submitWithdraw();
                }
            }
        });
    }

    protected abstract boolean hasEnoughBalance();

    protected abstract void submitWithdraw();
}
