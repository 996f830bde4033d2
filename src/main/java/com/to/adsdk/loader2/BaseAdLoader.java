/*
 * Shared base for the AnyThink loaders in this package: it builds ToAdInfo through the
 * AnythinkAdLoader singleton and tags reports with platform "2".
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.adwrap.AdWrapBase;
import com.to.tosdk.ToSdkAdDot;

public abstract class BaseAdLoader<T extends AdWrapBase> extends com.to.adsdk.loader.base.BaseAdLoader<T> {

  public BaseAdLoader(Context context,
      AdRequest request,
      AdLoadListener<T> adLoadListener) {
    super(context, request, adLoadListener);
  }

  protected ToAdInfo buildAdInfo(ATAdInfo atAdInfo) {
    // Combines this loader's trace id, request id and use scene with the AnyThink info, which may
    // be null.
    return AnythinkAdLoader.getInstance()
        .buildAdInfo(getTraceId(), getRequestId(), getUseScene(), atAdInfo);
  }

  @Override
  protected void fillSource(ToSdkAdDot.Builder builder) {
    builder.adPlatform("2");
  }

  protected ToAdInfo buildDefaultAdInfo() {
    // Used where a callback supplies no ATAdInfo, such as load results, failures and requests.
    return buildAdInfo((ATAdInfo) null);
  }
}
