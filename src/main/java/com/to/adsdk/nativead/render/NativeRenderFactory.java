package com.to.adsdk.nativead.render;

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
            case 2:
                FilterConfig filterConfig = AdConfigManager.getFilterConfig();
                // Slot 2 uses the plain style when there is no filter config or the config rejects
                // str.
                if (filterConfig == null || !filterConfig.isAllowed(str)) {
                    return new NativeRenderStyle2(2);
                }
                return new NativeRenderYesNo(2);
            case 3:
                return new NativeRenderStyle3(3);
            case 4:
                return new NativeRenderStyle4(4);
            case 6:
                return new NativeRenderStyleDefault(6);
            case 7:
                return new NativeRenderDefault(7);
            case 8:
                return new NativeRenderStyle8(8);
            // Any other slot, including unknown values, gets the item render with the slot passed
            // through.
            default:
                return new NativeRenderAtItem(slot);
        }
    }
}
