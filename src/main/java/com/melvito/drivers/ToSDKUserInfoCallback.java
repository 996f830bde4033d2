package com.melvito.drivers;

public interface ToSDKUserInfoCallback {
    /**
     * @param userInfo the user as Base64 encoded JSON
     */
    void onGetUserInfoSuccess(String userInfo);

    void onGetUserInfoFailed(String message);
}
