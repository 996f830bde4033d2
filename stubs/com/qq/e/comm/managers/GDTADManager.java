// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.comm.managers.GDTADManager: only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
