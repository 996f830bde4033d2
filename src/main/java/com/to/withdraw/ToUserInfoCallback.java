/*
 * Success hands over a ToUserInfo object; failure hands over a message.
 */
package com.to.withdraw;

/**
 * 用户信息回调
 */
public interface ToUserInfoCallback {
    void onGetUserInfoSuccess(ToUserInfo userInfo);

    void onGetUserInfoFailed(String message);
}
