package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sdk.internal.core.AppContext;

/**
 * 用应用 Context 弹 Toast，可在任意线程调用
 */
public class ToastUtils {

    public static void show(final String msg) {
        // Nothing shows for a null message or before the application context is set.
        if (msg == null || AppContext.getContext() == null) return;
        if (ThreadUtils.isMainThread()) {
            Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread it reposts itself to the main looper, where the checks run
            // again.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public static void show(int resId) {
        if (AppContext.getContext() == null) return;
        // Resolves the string now and shows it through the text path.
        show(AppContext.getContext().getString(resId));
    }
}
