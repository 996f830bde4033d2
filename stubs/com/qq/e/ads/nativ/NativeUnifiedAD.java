// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.nativ.NativeUnifiedAD: only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import adstub.AdStub;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers one ad (whatever the count) or, without a posId, onNoAD. */
    public void loadData(int count) {
        AdStub.load(!TextUtils.isEmpty(posId),
                () -> listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId))),
                () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }
}
