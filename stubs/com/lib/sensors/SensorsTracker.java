// Stand-in for the Sensors analytics wrapper com.lib.sensors.SensorsTracker: only the members this project calls.
package com.lib.sensors;

import android.app.Application;
import android.util.Log;

public class SensorsTracker {

    private static final SensorsTracker INSTANCE = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, int sdkVersionCode, boolean useTestServer) {
    }

    public void trackAppInstall() {
        Log.d("SensorsTracker", "trackAppInstall");
    }
}
