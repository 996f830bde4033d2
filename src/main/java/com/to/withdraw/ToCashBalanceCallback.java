/*
 * Success passes the cash balance as a float; failure passes a message.
 */
package com.to.withdraw;

/**
 * 现金余额回调
 */
public interface ToCashBalanceCallback {
    void onGetCashBalanceSuccess(float cash);

    void onGetCashBalanceFailed(String message);
}
