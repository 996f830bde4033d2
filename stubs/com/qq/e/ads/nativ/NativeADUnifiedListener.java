// Stand-in for GDT (优量汇, Tencent) SDK interface com.qq.e.ads.nativ.NativeADUnifiedListener: only the members this project calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError adError);
}
