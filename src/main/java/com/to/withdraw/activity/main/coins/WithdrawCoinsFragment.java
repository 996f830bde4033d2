/*
 * Shows coin withdrawal tiers in a three-column grid, lets the user pick one and submit a
 * withdrawal for it, and offers a check-in entry that hands control back to the host app. The
 * adapter fields, configList, selectedIndex and requesting come from CommonFragment. onViewCreated
 * builds the grid and calls refreshData. refreshData fetches user info first and requests the
 * tiers only from inside that success callback, so the session is updated before the tier list is
 * replaced. hasEnoughBalance and submitWithdraw both read the tier at selectedIndex. A successful
 * submit opens the result screen and refreshes the coins.
 */
package com.to.withdraw.activity.main.coins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.CommonUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserData;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.main.CommonFragment;
import com.to.withdraw.helper.WithdrawHelper;

import sdk.core.common.session.SessionManager;

/**
 * 金币提现: 金币档位 (getWithdrawConfigList typeValue 1) 与签到入口
 */
public class WithdrawCoinsFragment extends CommonFragment {
    /**
     * Check-in day label; it stays null until onViewCreated runs, which is why the user-info
     * callback checks it.
     */
    private TextView checkInView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_coins, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        (adapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(),
                R.layout.to_recycler_item_withdraw_coins, configList) {
            // Each tier shows its income as a cash amount, its gold with the coin unit text, and a
            // chosen background only when its position equals selectedIndex.
            @Override
            public void bindItem(CommonViewHolder holder, WithdrawConfigBean item, int position) {
                holder.setText(R.id.tv_cash_amount, getString(R.string.to_wd_x_rmb, item.getIncome()));
                holder.setText(R.id.tv_coins_amount, item.getGold() + ToWithdrawManager.getCoinText());
                // The background is chosen on every bind, so a new selectedIndex shows only once
                // the affected rows are rebound.
                holder.getView(R.id.iv_bg).setBackgroundResource(selectedIndex == position
                        ? R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        }).setItemClickListener(itemClickListener);
        // Three columns that scroll vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        checkInView = view.findViewById(R.id.tv_check_in);
        // 去签到: 交给接入方处理, 关闭提现页
        view.findViewById(R.id.btn_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host callback is optional; the activity is finished whether or not one is
                // registered.
                if (ToWithdrawManager.sWithdrawCallback != null) {
                    ToWithdrawManager.sWithdrawCallback.onGoCheckIn();
                }
                requireActivity().finish();
            }
        });
        // Check-in days and tiers start loading as soon as the views exist.
        refreshData();
    }

    /**
     * 重新获取用户信息(签到天数)和金币档位
     */
    public void refreshData() {
        // The two requests are chained: user info first, then tiers. If user info fails, only a
        // toast is shown and the tiers are not requested.
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                // A null parse leaves the stored session unchanged but still goes on to fetch the
                // tiers.
                if (userInfo != null) {
                    SessionManager.getInstance().setUserInfo(userInfo);
                    UserData.CheckIn checkIn = userInfo.getCheckIn();
                    // The response can arrive after the fragment is detached, when getString would
                    // throw; isAdded guards against that.
                    if (checkInView != null && checkIn != null && isAdded()) {
                        checkInView.setText(getString(R.string.to_wd_check_in_days, checkIn.getCheckInDays()));
                    }
                }
                // App id and user id are read here, after the user info above may have been
                // stored.
                SdkApi.fetchWithdrawConfigs(SessionManager.getInstance().getAppId(),
                        SessionManager.getInstance().getUserId(), new HttpCallback2<String>() {
                            @Override
                            public void onSuccess(int code, String data) {
                                WithdrawConfigList list = WithdrawConfigList.parse(data);
                                // If the parse fails or the fragment is detached, the tiers
                                // already shown are kept.
                                if (list != null && isAdded()) {
                                    // Clearing first makes a refresh replace the tiers instead of
                                    // appending a second copy.
                                    configList.clear();
                                    configList.addAll(list.configs);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtils.show(msg);
                            }
                        });
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Compares the session coins with the selected tier's gold parsed as an int, and returns false
     * while no tiers are loaded. With 5000 coins, gold "3000" gives true and "6000" gives false.
     */
    @Override
    protected boolean hasEnoughBalance() {
        if (!configList.isEmpty()) {
            return SessionManager.getInstance().getCoins() >= CommonUtils.parseInt(configList.get(selectedIndex).getGold());
        }
        return false;
    }

    @Override
    protected void submitWithdraw() {
        // With no tiers there is nothing to submit, so it returns without sending a request or
        // touching requesting.
        if (configList.isEmpty()) {
            return;
        }
        WithdrawConfigBean config = configList.get(selectedIndex);
        // Marks an apply as in flight; both callbacks below set it back to false.
        requesting = true;
        // Sends the tier's gold, id and income together with the session app id, user id, withdraw
        // account id and the user level held in ToWithdrawManager.
        SdkApi.submitWithdrawApply(SessionManager.getInstance().getAppId(), config.getGold(), config.getId(),
                config.getIncome(), SessionManager.getInstance().getUserId(),
                SessionManager.getInstance().getWithdrawAccount().getAccountId(), ToWithdrawManager.sUserLevel,
                new HttpCallback2<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        requesting = false;
                        WithdrawApplyResult applyResult = WithdrawApplyResult.parse(result);
                        // The result screen needs a live activity and a parsed result; the coin
                        // refresh below runs in either case.
                        if (getActivity() != null && applyResult != null) {
                            ToWithdrawApplyDoneActivity.start(getActivity(), applyResult);
                        }
                        // Refetches user info, then broadcasts the apply-success action.
                        WithdrawHelper.getInstance().refreshCoins();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        requesting = false;
                        ToastUtils.show(errMsg);
                        // A failure is toasted and is also reported to the host callback when one
                        // is registered.
                        if (ToWithdrawManager.sWithdrawCallback != null) {
                            ToWithdrawManager.sWithdrawCallback.onWithdrawApplyFailed(errMsg);
                        }
                    }
                });
    }
}
