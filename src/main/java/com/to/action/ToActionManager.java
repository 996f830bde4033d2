/*
 * Process-wide singleton that routes attribution events to at most one ActionSdk, chosen by
 * setConfig. Each event method logs, then does nothing more unless an SDK was selected. That
 * covers calls made before setConfig and configs that match no SDK.
 */
package com.to.action;

import com.to.base.common.TLog;
import com.to.tosdk.ToChannelReader;

/**
 * 归因上报入口。SDK归因(actionType 2)时按渠道选择回传SDK；API归因由服务端完成，客户端不上报。
 */
public class ToActionManager {
    private ActionSdk mActionSdk;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization ensures that happens once even across threads.
     */
    private static class Holder {
        private static final ToActionManager INSTANCE = new ToActionManager();
    }

    private ToActionManager() {
    }

    public static ToActionManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setConfig(ActionConfig config) {
        // Clearing first means a later setConfig with a non-matching config drops a previously
        // selected SDK.
        mActionSdk = null;
        // Both conditions are required. For example, actionType 2 on a non-PDD channel, or a PDD
        // channel with another actionType, leaves no SDK.
        if (config.actionType == 2 && ToChannelReader.isChannelPdd(config.channel)) {
            mActionSdk = new PddActionSdk(config);
        }
        TLog.d("ToSdk", "TO_ACTION", "setConfig", config, mActionSdk);
    }

    /**
     * 激活(启动)事件
     */
    public void onEventStartApp() {
        TLog.d("ToSdk", "TO_ACTION", "onEventStartApp");
        if (mActionSdk != null) {
            // The start event calls init with reInit false; checkAction repeats it with true.
            mActionSdk.init(false);
        }
    }

    /**
     * 付费(关键行为)事件
     */
    public void onEventPurchase() {
        TLog.d("ToSdk", "TO_ACTION", "onEventPurchase");
        if (mActionSdk != null) {
            mActionSdk.onPurchase();
        }
    }

    /**
     * 激活/注册事件
     */
    public void onEventActive() {
        TLog.d("ToSdk", "TO_ACTION", "onEventActive");
        if (mActionSdk != null) {
            mActionSdk.onRegister();
        }
    }

    /**
     * 开屏结束后检查回传SDK是否已初始化
     */
    public void checkAction() {
        if (mActionSdk != null) {
            // Reuses init with reInit true, letting the SDK act on an init that has not completed.
            mActionSdk.init(true);
        }
    }
}
