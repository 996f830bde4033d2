/*
 * Lists cash withdrawal options in a three-column grid and submits a withdrawal request for the
 * selected option. When the view is created, it registers a local broadcast receiver, refreshes
 * the user's account info and loads the option list. Each "action_wx_login" broadcast repeats the
 * account refresh, which stores the info in UserManager and updates any head or coins fragments in
 * the same activity. configList, adapter, recyclerView, selectedIndex and requesting are inherited
 * from CommonFragment and shared with these network callbacks.
 */
package com.to.withdraw.activity.main.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.AmountUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserRedPacketInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigResponse;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.main.CommonFragment;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.activity.main.head.WithdrawHeadFragment;
import com.to.withdraw.helper.WithdrawHelper;

import java.util.List;

import sdk.core.user.manager.UserManager;

public class WithdrawCashFragment extends CommonFragment {

    /**
     * Created in onViewCreated and unregistered in onDestroyView, so there is one registration per
     * view lifetime.
     */
    private BroadcastReceiver wxLoginReceiver;

    /**
     * Fetches account info and saves it in UserManager. A null parse result is ignored without
     * feedback, and a failure shows the server's error message as a toast.
     */
    private void refreshAccountInfo() {
        SdkApi.fetchUserRedPacketInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String result) {
                UserRedPacketInfo redPacketInfo = UserRedPacketInfo.parse(result);
                if (redPacketInfo != null) {
                    UserManager.getInstance().setUserInfo(redPacketInfo);
                    // The response can arrive after the fragment has detached, so the update of
                    // sibling fragments is skipped when there is no activity.
                    if (getActivity() != null) {
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        // The instanceof checks are independent, so every head and coins fragment
                        // found in the activity's manager is refreshed.
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof WithdrawHeadFragment) {
                                ((WithdrawHeadFragment) fragment).refreshCoins();
                            }
                            if (fragment instanceof WithdrawCoinsFragment) {
                                ((WithdrawCoinsFragment) fragment).refreshData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * Appends the fetched configs to configList rather than replacing them. A second call would
     * therefore duplicate the options.
     */
    private void loadWithdrawConfigs() {
        SdkApi.fetchRedPacketConfigList(SdkApi.appId, UserManager.getInstance().getUserId(),
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        WithdrawConfigResponse response = WithdrawConfigResponse.parse(result);
                        if (response != null && response.configs != null) {
                            configList.addAll(response.configs);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs after every successful response, even when parsing gives null. It
                        // is not called on failure.
                        onConfigsLoaded();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        ToastUtils.show(errMsg);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver was registered through the activity's LocalBroadcastManager, so it is
        // unregistered through the same instance.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wxLoginReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        (adapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(),
            R.layout.to_recycler_item_withdraw_cash, configList) {
            // The item at selectedIndex gets white text and the "chosen" background, and every
            // other item gets orange text and the "un_chosen" background.
            @Override
            public void bindItem(CommonViewHolder holder, WithdrawConfigBean item, int position) {
                TextView cashText = holder.getView(R.id.tv_cash_amount);
                cashText.setText(WithdrawCashFragment.this.getContext().getString(R.string.to_wd_x_rmb, item.getIncome()));
                cashText.setTextColor(selectedIndex == position ? 0xFFFFFFFF : 0xFFFF7819);
                holder.getView(R.id.iv_bg).setBackgroundResource(selectedIndex ==
                    position ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        }).setItemClickListener(itemClickListener);
        // Nested scrolling is turned off and the grid uses three vertical columns, so six options
        // fill two rows.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Each "action_wx_login" local broadcast triggers an account refresh. The receiver is
        // unregistered in onDestroyView.
        wxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAccountInfo();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wxLoginReceiver,
            new IntentFilter("action_wx_login"));
        // Both requests start at once. The account refresh and the config load finish
        // independently, in either order.
        refreshAccountInfo();
        loadWithdrawConfigs();
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected boolean hasEnoughBalance() {
        // Returns false for an empty list or a null entry. selectedIndex must be within the list,
        // or get throws. For example, if the selected income converts to 0.3, a balance of 0.5
        // returns true and a balance of 0.2 returns false.
        if (configList != null && !configList.isEmpty() && configList.get(selectedIndex) != null) {
            float needCash = AmountUtils.toFloat(configList.get(selectedIndex).getIncome());
            return UserManager.getInstance().getBalance() >= needCash;
        }
        return false;
    }

    @Override
    protected void submitWithdraw() {
        if (configList != null && !configList.isEmpty() && configList.get(selectedIndex) != null) {
            WithdrawConfigBean selectedConfig = configList.get(selectedIndex);
            // The user level is read once from the static field on ToWithdrawManager and sent with
            // the request.
            final int userLevel = ToWithdrawManager.sUserLevel;
            // The flag stays set while the request is in flight, and both callbacks clear it.
            requesting = true;
            SdkApi.submitWithdrawApply(SdkApi.appId,
                    selectedConfig.getGold(), selectedConfig.getId(),
                    selectedConfig.getIncome(),
                    UserManager.getInstance().getUserId(),
                    UserManager.getInstance().getUserInfo().getOpenId(),
                    userLevel,
                    new HttpCallback2<String>() {
                        @Override
                        public void onSuccess(int code, String result) {
                            // The flag is cleared before parsing, so a null or bad result still
                            // releases it.
                            requesting = false;
                            WithdrawApplyResult applyResult = WithdrawApplyResult.parse(result);
                            // The done screen opens only when the fragment is attached and the
                            // result parsed. The coin refresh below runs in every success case.
                            if (getActivity() != null && applyResult != null) {
                                ToWithdrawApplyDoneActivity.start(getActivity(), applyResult);
                            }
                            WithdrawHelper.getInstance().refreshCoins();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            requesting = false;
                            // The toast text is fixed, and the server's errMsg is passed only to
                            // the external failure callback, if one is set.
                            ToastUtils.show("提现失败！");
                            if (ToWithdrawManager.sWithdrawCallback != null) {
                                ToWithdrawManager.sWithdrawCallback.onWithdrawApplyFailed(errMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Empty hook that runs after a successful config load, for subclasses to override.
     */
    protected void onConfigsLoaded() {}
}
