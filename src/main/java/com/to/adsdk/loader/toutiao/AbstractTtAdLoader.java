/*
 * Shared base for loaders that fetch ads through TtAdLoader: it tags each dot with ad source "15"
 * and builds the ToAdInfo that subclasses pass to their listeners from the current trace id,
 * request id and use scene.
 */
package com.to.adsdk.loader.toutiao;

import android.content.Context;

import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.ToSdkAdDot;

/**
 * 广告加载
 */
public abstract class AbstractTtAdLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public AbstractTtAdLoader( Context context, AdRequest request, AdLoadListener adListener) {
        super(context, request, adListener);

    }

    @Override
    protected void fillSource(ToSdkAdDot.Builder builder) {
        builder.adSource("15");
    }


    protected ToAdInfo buildAdInfo() {
        return TtAdLoader.getInstance().createAdInfo(getTraceId(), getRequestId(), getUseScene());
    }

}
