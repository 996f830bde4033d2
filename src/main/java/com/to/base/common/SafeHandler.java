/*
 * Runs messages on the main looper and passes them to a callback held only weakly, so a pending
 * message does not keep the callback alive. Once the callback is collected, messages are dropped.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用回调的主线程 Handler
 */
public class SafeHandler extends Handler {

    public interface Callback {
        void handleMsg(Message msg);
    }

    private final WeakReference<Callback> mCallback;

    public SafeHandler(Callback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so it cannot be cleared between the check and the call.
        Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}
