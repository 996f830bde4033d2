/*
 * Callback reporting the coin balance as a float cash value, or a failure message.
 */
package com.melvito.drivers;

public interface ToSDKCoinsBalanceCallback {
    void onGetCoinsBalanceSuccess(float cash);

    void onGetCoinsBalanceFailed(String message);
}
