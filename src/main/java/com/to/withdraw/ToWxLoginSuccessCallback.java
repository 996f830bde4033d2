/*
 * Single method called with the ToUserInfo after a WeChat login.
 */
package com.to.withdraw;

/**
 * 微信登录成功回调
 */
public interface ToWxLoginSuccessCallback {
    void onWxLogin(ToUserInfo userInfo);
}
