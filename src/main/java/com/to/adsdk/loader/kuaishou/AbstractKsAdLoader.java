/*
 * Shared base for loaders that fetch ads through KsAdLoader: it tags dots with ad source "28",
 * converts the string request id into the numeric position id that KsScene takes, and builds each
 * ToAdInfo sent to listeners.
 */
package com.to.adsdk.loader.kuaishou;

import android.content.Context;

import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;
import com.to.adsdk.loader.KsAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.ToSdkAdDot;

/**
 * 快手广告加载器
 */
public abstract class AbstractKsAdLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public AbstractKsAdLoader( Context context, AdRequest request, AdLoadListener adListener) {
        super(context, request, adListener);
    }

    protected long getPosId() {
        return KsAdLoader.getInstance().parseAdCodeId(getRequestId());
    }

    @Override
    protected void fillSource(ToSdkAdDot.Builder builder) {
        builder.adSource("28");
    }

    /**
     * Each report calls this again, so every ToAdInfo comes from the current trace id, request id
     * and use scene.
     */
    protected ToAdInfo buildAdInfo() {
        return KsAdLoader.getInstance().createAdInfo(getTraceId(), getRequestId(), getUseScene());
    }
}
