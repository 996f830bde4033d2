/*
 * Starts a WeChat OAuth request and waits for the login to be completed elsewhere. Tapping the
 * button builds a SendAuth request with the cached app id, but the answer never returns here. This
 * page only learns of success through the local broadcast it registers in onCreate and removes in
 * onDestroy, and that broadcast makes it finish.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.TLog;
import com.to.tosdk.R;

import sdk.runtime.InstallTimer;

/**
 * 微信登录: 发出 SendAuth 请求, 微信的回应由 .wxapi.WXEntryActivity (ToWXEntryActivity) 处理,
 * 绑定完成后收到 "action_wx_login" 广播关闭本页
 */
public class ToWithdrawLoginActivity extends BaseWithdrawActivity {
    private static final String TAG = "ToWithdrawLogin";

    private BroadcastReceiver loginReceiver;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuth();
            }
        });
        // Any broadcast with this action closes the page; the intent's contents are not read.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    private void sendAuth() {
        // Runs on every tap: a fresh API object is created and registered with the cached key as
        // app id before the request goes out.
        IWXAPI api = WXAPIFactory.createWXAPI(this, InstallTimer.cachedPrimaryKey, false);
        api.registerApp(InstallTimer.cachedPrimaryKey);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "to_withdraw_login";
        // The result of sendReq is only logged; if the request is not sent, the page stays as it
        // is with no message.
        boolean sent = api.sendReq(req);
        TLog.d("ToSdk", TAG, "sendAuth", sent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the finished page is not
        // held by LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }
}
