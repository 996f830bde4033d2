/*
 * Host callback for the second withdraw page: page closed, apply failed with a message, apply
 * succeeded with amount and balance.
 */
package com.to.withdraw2;

/**
 * 提现2页面回调
 */
public interface ToWithdraw2Callback {
    void onWithdrawPageClosed();

    void onWithdrawApplyFailed(String message);

    void onWithdrawApplySuccess(float amount, float balance);
}
