/*
 * Callback reporting a coin reward as a float cash value, or a failure message.
 */
package com.melvito.drivers;

public interface ToSDKCoinsRewardCallback {
    void onCoinsRewardSuccess(float cash);

    void onCoinsRewardFailed(String message);
}
