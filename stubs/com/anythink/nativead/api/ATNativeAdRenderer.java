// Stand-in for AnyThink (TopOn) SDK interface com.anythink.nativead.api.ATNativeAdRenderer: only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
