package com.to.adsdk.nativead.render;

import com.to.ad.ToAdParam;
import com.to.adsdk.AdRequest;

import app.config.AdConfigManager;
import app.config.FilterConfig;

public class NativeRenderFactory {
    /**
     * Returns null for a null request. A render set on the request wins over any render type
     * mapping.
     */
    public static BaseNativeRender create(AdRequest adRequest, String networkFirmId) {
        if (adRequest == null) {
            return null;
        }
        if (adRequest.getNativeRender() != null) {
            return adRequest.getNativeRender();
        }
        int renderType = adRequest.getRenderType();
        switch (renderType) {
            case ToAdParam.NATIVE_AD_TYPE_2:
                FilterConfig filterConfig = AdConfigManager.getFilterConfig();
                // Render type 2 uses the plain style when there is no filter config or the config rejects
                // networkFirmId.
                if (filterConfig == null || !filterConfig.isAllowed(networkFirmId)) {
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
            // Any other render type, including unknown values, gets the item render with the type passed
            // through.
            default:
                return new NativeRenderAtItem(renderType);
        }
    }
}
