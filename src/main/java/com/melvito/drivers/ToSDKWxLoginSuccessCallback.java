package com.melvito.drivers;

public interface ToSDKWxLoginSuccessCallback {
    /**
     * @param userInfo the user as Base64 encoded JSON
     */
    void onWxLogin(String userInfo);
}
