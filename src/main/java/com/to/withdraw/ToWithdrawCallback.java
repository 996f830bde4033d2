/*
 * Apply success gives the amount and a new-user int flag; onGoCheckIn takes no arguments.
 */
package com.to.withdraw;

/**
 * 提现页面回调
 */
public interface ToWithdrawCallback {
    void onWithdrawApplySuccess(float amount, int isNewUserWithdraw);

    void onWithdrawApplyFailed(String message);

    void onGoCheckIn();
}
