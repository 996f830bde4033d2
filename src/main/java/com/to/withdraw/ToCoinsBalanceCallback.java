/*
 * Delivers the coin balance as a float, or a failure message.
 */
package com.to.withdraw;

/**
 * 金币余额回调
 */
public interface ToCoinsBalanceCallback {
    void onGetCoinsBalanceSuccess(float coins);

    void onGetCoinsBalanceFailed(String message);
}
