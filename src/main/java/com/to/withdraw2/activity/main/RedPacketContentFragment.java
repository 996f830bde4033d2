/*
 * Shows a fetched list of withdraw configs as a three-column grid. initView sets the list margins,
 * builds the adapter over withdrawList and hides the check-in button. loadData fetches the list,
 * refills withdrawList in place, then ensures a receiver exists that calls loadData again after
 * each apply-success broadcast. Tapping an entry opens a detail dialog only when its order status
 * is 0.
 */
package com.to.withdraw2.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DensityUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigResult;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw2.dialog.RedPacketDetailDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.core.app.AppContext;
import sdk.core.app.user.UserManager;

public class RedPacketContentFragment extends ContentFragment implements OnItemClickListener<WithdrawConfigBean> {

    /**
     * The same list object is handed to the adapter's constructor, so it is cleared and refilled
     * in place and never reassigned.
     */
    private List<WithdrawConfigBean> withdrawList = new ArrayList<>();
    private RedPacketAdapter adapter;

    private BroadcastReceiver refreshReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the single registration
        // that the guard in registerRefreshReceiver keeps across view recreation.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void initView() {
        titleView.setText(R.string.to_wd2_red_packet_title2);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // dp values become pixels: 9 dp on top and 14 dp on each side, which at density 3 is 27 px
        // and 42 px.
        layoutParams.topMargin = DensityUtils.dp2px(9.0F);
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(14.0F);
        recyclerView.setLayoutParams(layoutParams);
        adapter = new RedPacketAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, withdrawList);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        checkInButton.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // The third argument is 4 here and 6 in RedPacketHeadFragment, so the two fetches ask for
        // different lists.
        SdkApi.fetchWithdrawConfigList(UserManager.getInstance().getAppId(), UserManager.getInstance().getUserId(), 4, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                WithdrawConfigResult result = WithdrawConfigResult.parse(data);
                // adapter is null until initView has run; a failed parse or missing list leaves
                // the old items on screen.
                if (result != null && result.configList != null && adapter != null) {
                    withdrawList.clear();
                    withdrawList.addAll(result.configList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // Runs on every loadData, including those the receiver itself triggers.
        registerRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        // loadData runs again on every refresh, the receiver is registered only once
        if (refreshReceiver != null) {
            return;
        }
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(refreshReceiver,
                new IntentFilter("action_wd_apply_success"));
    }

    @Override
    public void onItemClick(int pos, WithdrawConfigBean data) {
        // Taps on entries with any other status are ignored.
        if (data.getOrderStatus() == 0) {
            RedPacketDetailDialog.show(getFragmentManager(), data);
        }
    }

    class RedPacketAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public RedPacketAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void bindItem(CommonViewHolder holder, WithdrawConfigBean data, int pos) {
            // The income value is the format argument of to_wd_x_rmb.
            holder.setText(R.id.tv_amount, RedPacketContentFragment.this.getString(R.string.to_wd_x_rmb, data.getIncome()));
            // -1 means no status icon
            int iconId;
            // Status 2 gets one icon, 0 gets none, and every other value, unknown ones included,
            // gets the second icon.
            if (data.getOrderStatus() == 2) {
                iconId = R.drawable.to_img_wd2_money_withdraw_done;

            } else if (data.getOrderStatus() == 0) {
                iconId = -1;

            } else {
                iconId = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView ivStatus = holder.getView(R.id.iv_status);
            if (iconId == -1) {
                // Rows are recycled, so without clearing, a status 0 row would keep the icon of
                // the entry it showed before.
                ivStatus.setImageDrawable(null);
            } else {
                ivStatus.setImageResource(iconId);
            }
        }
    }
}
