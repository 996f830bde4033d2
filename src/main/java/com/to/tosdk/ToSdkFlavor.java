package com.to.tosdk;

import com.to.base.common.TLog;

/**
 * Flavor hook run at the end of BaseToSdk.initAfterAgreed. This flavor has nothing more to set up.
 */
public class ToSdkFlavor {
    public static void init() {
        TLog.i("ToSdk", "ToSdkFlavor", "init");
    }
}
