/*
 * Success delivers a ToWithdrawInfo object; failure delivers an error message.
 */
package com.to.withdraw;

/**
 * 提现信息回调
 */
public interface ToWithdrawInfoCallback {
    void onGetWithdrawInfoSuccess(ToWithdrawInfo withdrawInfo);

    void onGetWithdrawInfoFailed(String message);
}
