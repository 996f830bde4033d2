/*
 * Success carries a ToUserActiveInfo; failure carries an int code plus a message.
 */
package com.to.withdraw;

/**
 * 用户活跃度回调
 */
public interface ToUserActiveCallback {
    void onUserActiveSuccess(ToUserActiveInfo userActiveInfo);

    void onUserActiveFailed(int code, String message);
}
