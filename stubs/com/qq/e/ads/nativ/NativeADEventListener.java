// Stand-in for GDT (优量汇, Tencent) SDK interface com.qq.e.ads.nativ.NativeADEventListener: only the members this project calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADStatusChanged();

    void onADError(AdError error);
}
