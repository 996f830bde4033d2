// Stand-in for AnyThink (TopOn) SDK interface com.anythink.nativead.api.ATNativeNetworkListener: only the members this project calls.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
