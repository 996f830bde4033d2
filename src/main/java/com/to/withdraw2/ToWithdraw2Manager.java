/*
 * Entry point for the second withdraw page and the card red packet dialog. showWithdrawPage stores
 * the callback and user level in static fields before starting the activity, so the page can read
 * them once it starts. showCardReward stores the card callback and then shows CardRewardDialog.
 * Each call overwrites the previous values, so only the latest callbacks are held.
 */
package com.to.withdraw2;

import android.app.Activity;

import com.to.base.common.TLog;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;
import com.to.withdraw2.dialog.CardRewardDialog;

/**
 * 提现2入口：红包/福利卡提现页和福利卡红包弹窗。回调和用户等级放在静态字段里，由页面和弹窗读取。
 */
public class ToWithdraw2Manager {
    public static final String TAG = "ToWithdraw2Manager";

    /**
     * Static, so it lives as long as the process; the next show call replaces it.
     */
    public static ToWithdraw2Callback sWithdraw2Callback;
    public static ToCardRewardCallback sCardRewardCallback;
    /**
     * 默认为-1
     */
    public static int sUserLevel = -1;

    private ToWithdraw2Manager() {
    }

    public static ToWithdraw2Manager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * JVM class initialization creates INSTANCE exactly once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ToWithdraw2Manager INSTANCE = new ToWithdraw2Manager();
    }

    /**
     * 提现,显示提现2主页
     *
     * @param userLevel 用户等级
     */
    public void showWithdrawPage(Activity activity, int userLevel, ToWithdraw2Callback withdraw2Callback) {
        TLog.d("ToSdk", TAG, "showWithdrawPage");
        // Both fields are assigned before the activity starts.
        sWithdraw2Callback = withdraw2Callback;
        sUserLevel = userLevel;
        ToWithdraw2MainActivity.start(activity);
    }

    /**
     * 福利卡领取红包
     */
    public void showCardReward(Activity activity, ToCardRewardCallback cardRewardCallback) {
        TLog.d("ToSdk", TAG, "showCardReward");
        sCardRewardCallback = cardRewardCallback;
        CardRewardDialog.show(activity);
    }
}
