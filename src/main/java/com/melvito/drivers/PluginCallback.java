/*
 * Callback pair reporting a plugin call's string result or an error message.
 */
package com.melvito.drivers;

public interface PluginCallback {
    void onSuccess(String result);

    void onError(String message);
}
