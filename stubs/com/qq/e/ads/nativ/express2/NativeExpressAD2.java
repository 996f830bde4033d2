// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.nativ.express2.NativeExpressAD2: only the members this project calls.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

public class NativeExpressAD2 {

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    /** Answers one ad (whatever the count) or, without a posId, onNoAD. */
    public void loadAd(int count) {
        AdStub.load(!TextUtils.isEmpty(posId),
                () -> listener.onLoadSuccess(Collections.singletonList(new NativeExpressADData2(context, posId))),
                () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError adError);
    }
}
