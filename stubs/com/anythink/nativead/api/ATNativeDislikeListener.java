// Stand-in for AnyThink (TopOn) SDK class com.anythink.nativead.api.ATNativeDislikeListener: only the members this project calls.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
