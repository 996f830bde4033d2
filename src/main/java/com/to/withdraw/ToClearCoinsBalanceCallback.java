/*
 * Two outcomes of clearing coins: plain success, or failure with a message.
 */
package com.to.withdraw;

/**
 * 清空金币回调
 */
public interface ToClearCoinsBalanceCallback {
    void onClearSuccess();

    void onClearFailed(String message);
}
