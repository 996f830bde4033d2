// Stand-in for the PDD (拼多多) action SDK class com.xunmeng.pap.action.PAPActionHelper: only the members this project calls; events go to the log.
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {

    private static final String TAG = "PAPAction";

    public static void onEventOrderWay(int way, long amount, boolean success) {
        Log.d(TAG, "onEventOrderWay " + way + " " + amount + " " + success);
    }

    public static void onEventRegister(int way, boolean success) {
        Log.d(TAG, "onEventRegister " + way + " " + success);
    }
}
