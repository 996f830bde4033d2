// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.nativ.widget.NativeAdContainer: only the members this project calls.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
