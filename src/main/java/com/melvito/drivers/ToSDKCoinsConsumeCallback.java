/*
 * Callback reporting a coin spend as a float cash value, or a failure message.
 */
package com.melvito.drivers;

public interface ToSDKCoinsConsumeCallback {
    void onCoinsConsumeSuccess(float cash);

    void onCoinsConsumeFailed(String message);
}
