/*
 * Base for a withdraw header panel. onViewCreated binds the banner, title, balance, progress,
 * button and amount views and wires the button to onClick. It then calls refreshBalance and
 * loadData, which are empty here and filled by subclasses, and registers a local broadcast
 * receiver. On either of two actions the receiver refetches the user info, stores it in
 * UserManager and calls refreshBalance again; onDestroyView unregisters it.
 */
package com.to.withdraw2.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import sdk.core.app.AppContext;
import sdk.core.app.user.UserManager;

public class HeadFragment extends Fragment implements View.OnClickListener {

    protected ImageView bannerView;
    protected TextView fakeSuccessView;
    protected TextView titleView;
    protected TextView balanceView;
    protected TextView typeView;
    protected ProgressView progressView;
    protected TextView withdrawButton;
    protected TextView amountView;
    protected TextView amount2View;

    /**
     * Never set in this class; RedPacketHeadFragment fills it in loadData and reads it in onClick.
     */
    protected WithdrawConfigBean withdrawConfig;

    private BroadcastReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onViewCreated, so this unregister pairs with it and each view
        // lifetime holds one receiver.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerView = view.findViewById(R.id.iv_banner);
        fakeSuccessView = view.findViewById(R.id.tv_fake_success);
        titleView = view.findViewById(R.id.tv_title);
        balanceView = view.findViewById(R.id.tv_balance);
        typeView = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        // The fragment itself handles the click; subclasses override onClick to act on it.
        withdrawButton.setOnClickListener(this);
        amountView = view.findViewById(R.id.tv_amount);
        amount2View = view.findViewById(R.id.tv_amount2);
        // The balance is first drawn from the user info UserManager already holds, then loadData
        // runs, and only then is the receiver registered, so any broadcast finds every view bound.
        refreshBalance();
        loadData();
        registerRefreshReceiver();
    }

    @Override
    public void onClick(View v) {

    }

    protected void loadData() {

    }

    protected void refreshBalance() {

    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserInfo();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Both action strings must match the broadcasting side exactly as spelled, or refreshes
        // stop with no error.
        intentFilter.addAction("action_refresh_user_ino");
        intentFilter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(refreshReceiver, intentFilter);
    }

    private void loadUserInfo() {
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserManager.getInstance().setUserInfo(userInfo);
                }
                // refreshBalance runs even when parsing returned null, redrawing from whatever
                // UserManager already holds; on failure nothing is redrawn.
                refreshBalance();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
