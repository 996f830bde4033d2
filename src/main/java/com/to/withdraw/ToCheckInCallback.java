/*
 * Success reports total check-in days and a coins value; failure gives a message.
 */
package com.to.withdraw;

/**
 * 签到回调
 */
public interface ToCheckInCallback {
    void onCheckInSuccess(int checkInDays, float coins);

    void onCheckInFailed(String message);
}
