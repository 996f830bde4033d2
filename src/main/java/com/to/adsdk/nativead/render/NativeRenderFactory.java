package com.to.adsdk.nativead.render;

import com.to.ad.ToAdParam;
import com.to.adsdk.AdRequest;

import app.config.AdConfigManager;
import app.config.FilterConfig;

public class NativeRenderFactory {
    /**
     * Returns null for a null request. A render from the request's config wins over any slot
     * mapping.
     */
    public static BaseNativeRender create(AdRequest adRequest, String str) {
        if (adRequest == null) {
            return null;
        }
        if (adRequest.getConfig() != null) {
            return adRequest.getConfig();
        }
        int slot = adRequest.getSlot();
        switch (slot) {
            case ToAdParam.NATIVE_AD_TYPE_2:
                FilterConfig filterConfig = AdConfigManager.getFilterConfig();
                // Slot 2 uses the plain style when there is no filter config or the config rejects
                // str.
                if (filterConfig == null || !filterConfig.isAllowed(str)) {
                    return new NativeRenderStyle2(ToAdParam.NATIVE_AD_TYPE_2);
                }
                return new NativeRenderYesNo(ToAdParam.NATIVE_AD_TYPE_2);
            case ToAdParam.NATIVE_AD_TYPE_3:
                return new NativeRenderStyle3(ToAdParam.NATIVE_AD_TYPE_3);
            case ToAdParam.NATIVE_AD_TYPE_4:
                return new NativeRenderStyle4(ToAdParam.NATIVE_AD_TYPE_4);
            case ToAdParam.NATIVE_AD_TYPE_6:
                return new NativeRenderStyleDefault(ToAdParam.NATIVE_AD_TYPE_6);
            case ToAdParam.NATIVE_AD_TYPE_7:
                return new NativeRenderDefault(ToAdParam.NATIVE_AD_TYPE_7);
            case ToAdParam.NATIVE_AD_TYPE_8:
                return new NativeRenderStyle8(ToAdParam.NATIVE_AD_TYPE_8);
            // Any other slot, including unknown values, gets the item render with the slot passed
            // through.
            default:
                return new NativeRenderAtItem(slot);
        }
    }
}
