// Stand-in for the PDD (拼多多) action SDK class com.xunmeng.pap.action.PAPAction: only the members this project calls.
package com.xunmeng.pap.action;

import android.app.Application;

public class PAPAction {

    public static void init(Application application, String appId, String appSecret, boolean debug) {
    }
}
