package com.to.tosdk;

import android.app.Application;

/**
 * No OAID vendor SDK is packaged, so the OAID is reported as empty.
 */
public class ToOaidHelper {

    public interface GetOaidCallback {
        void onGetOaid(String oaid);
    }

    public static void getOaid(Application application, GetOaidCallback callback) {
        if (callback != null) {
            callback.onGetOaid("");
        }
    }
}
