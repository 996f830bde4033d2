/*
 * Connects the pdd attribution library to the ActionSdk lifecycle: init starts the library once
 * with the pdd credentials from ActionConfig and reports the outcome through onResult. onRegister
 * and onPurchase initialize lazily and then send their events, while login and logout do nothing.
 */
package com.to.action;

import android.text.TextUtils;

import com.to.base.common.TLog;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import tocore.base.common.AppContext;

public class PddActionSdk extends ActionSdk {
    public PddActionSdk(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean reInit) {
        // The inherited initialized flag makes repeat calls return without reporting a result
        // again.
        if (initialized) {
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "已经初始化!");
            return;
        }
        if (!TextUtils.isEmpty(config.pddAppId) && !TextUtils.isEmpty(config.pddAppSecret)) {
            try {
                TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "初始化拼多多回传SDK Begin");
                // Only NoClassDefFoundError is caught here, which covers the library classes being
                // absent at runtime; the flag is set only after this call returns, so a failed
                // start leaves the next call free to retry.
                PAPAction.init(AppContext.getApplication(), config.pddAppId, config.pddAppSecret, true);
                TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "初始化拼多多回传SDK End");
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", e.getMessage());
                onResult(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
                return;
            }
            initialized = true;
            onResult(true, "");
        } else {
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "拼多多pddAppId或pddAppSecret为空!");
            onResult(false, "拼多多pddAppId或pddAppSecret为空!");
        }
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onPurchase() {
        // Initialization is attempted first, but the event call below runs even if init failed,
        // and a missing library is caught again there.
        init(false);
        try {
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "onEventPurchase");
            PAPActionHelper.onEventOrderWay(0, 1L, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", e.getMessage());
        }
    }

    @Override
    public void onRegister() {
        init(false);
        try {
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", "onEventRegister");
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "TO_ACTION", "ACTION_SDK_PDD", e.getMessage());
        }
    }
}
