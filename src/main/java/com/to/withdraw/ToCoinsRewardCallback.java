/*
 * Success carries the coin amount as a float; failure carries a message.
 */
package com.to.withdraw;

/**
 * 金币领取回调
 */
public interface ToCoinsRewardCallback {
    void onCoinsRewardSuccess(float coins);

    void onCoinsRewardFailed(String message);
}
