// Stand-in for AnyThink (TopOn) SDK class com.anythink.nativead.api.ATNativeAdView: only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
