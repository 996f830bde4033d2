/*
 * Singleton that refetches user info, stores it in SessionManager and can send a local broadcast
 * afterwards. refresh() sends no broadcast. refreshCoins sends "action_wd_apply_success" so
 * receivers can read the updated session after a withdrawal. requestWidget fetches widget config
 * for the session user and only logs the result.
 */
package com.to.withdraw.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.TLog;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;

import sdk.core.common.AppContext;
import sdk.core.common.session.SessionManager;

/**
 * 刷新用户信息(金币、红包余额)
 */
public class WithdrawHelper {
    private static final String TAG = "WithdrawHelper";
    /**
     * Created eagerly; it keeps no state between calls.
     */
    private static final WithdrawHelper INSTANCE = new WithdrawHelper();

    public static WithdrawHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 重新获取用户信息并保存
     */
    public void refresh() {
        refresh(null);
    }

    /**
     * 提现申请成功后刷新金币, 再通知提现页头部刷新
     */
    public void refreshCoins() {
        refresh("action_wd_apply_success");
    }

    /**
     * 刷新后发送本地广播 action
     */
    public void refresh(String action) {
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                // A null parse keeps the old user info, but the broadcast below is still sent, so
                // receivers may read unchanged data.
                if (userInfo != null) {
                    SessionManager.getInstance().setUserInfo(userInfo);
                }
                if (action != null) {
                    // Delivered only inside this app process, through the application context, so
                    // the callback holds no activity reference.
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent(action));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only logs; no broadcast is sent, so receivers waiting for the action
                // hear nothing.
                TLog.d("ToSdk", TAG, "refresh failed", code, msg);
            }
        });
    }

    /**
     * 请求提现小组件配置
     */
    public void requestWidget(Context context, String type) {
        SdkApi.fetchWithdrawWidgetsConfig(SessionManager.getInstance().getUserId(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String data) {
                TLog.d("ToSdk", TAG, "requestWidget", type, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.d("ToSdk", TAG, "requestWidget failed", type, msg);
            }
        });
    }
}
