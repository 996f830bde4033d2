/*
 * Callback for a withdrawal request: success with amount and new-user flag, failure message, or a
 * check-in prompt.
 */
package com.melvito.drivers;

public interface ToSDKWithdrawCallback {
    void onWithdrawApplySuccess(float amount, int isNewUserWithdraw);

    void onWithdrawApplyFailed(String message);

    void onGoCheckIn();
}
