/*
 * Base for the ad SDK loaders: fillSource tags every dot with source 8, and getAdInfo builds ad
 * info from the trace id, request id and use scene through GdtAdLoader.
 */
package com.to.adsdk.loader.source;

import android.content.Context;

import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.ToSdkAdDot;

public abstract class SourceAdLoader<T extends AdWrapBase> extends BaseAdLoader<T> {

    public SourceAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        super(context, request, listener);
    }

    @Override
    protected void fillSource(ToSdkAdDot.Builder builder) {
        builder.adSource("8");
    }

    protected ToAdInfo getAdInfo() {
        return GdtAdLoader.getInstance().buildAdInfo(getTraceId(), getRequestId(), getUseScene());
    }

}
