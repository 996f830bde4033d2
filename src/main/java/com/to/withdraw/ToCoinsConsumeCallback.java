/*
 * Success reports a coins amount as a float; failure reports a message.
 */
package com.to.withdraw;

/**
 * 金币消耗回调
 */
public interface ToCoinsConsumeCallback {
    void onCoinsConsumeSuccess(float coins);

    void onCoinsConsumeFailed(String message);
}
