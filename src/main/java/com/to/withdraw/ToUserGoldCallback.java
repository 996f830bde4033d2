/*
 * Success reports the gold amount as an int; failure reports a message.
 */
package com.to.withdraw;

/**
 * 自定义金币回调
 */
public interface ToUserGoldCallback {
    void onUserGoldSuccess(int gold);

    void onUserGoldFailed(String message);
}
