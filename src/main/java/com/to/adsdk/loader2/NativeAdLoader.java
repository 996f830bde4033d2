/*
 * Requests native ads through an AnyThink ATNative and wraps each result in a new ATNativeAdWrap.
 * loadFromSource creates the ATNative with a network listener, passes the requested size as local
 * extras, starts the request and reports it. Success and failure go straight to the
 * AdLoadListener.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.nativead.ATNativeAdWrap;
import com.to.base.common.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no onCacheHit override: each load builds a new ATNative, and a new wrap is made for each
 * successful load.
 */
public class NativeAdLoader extends BaseAdLoader<ATNativeAdWrap> {

  private ATNative nativeAd;

  public NativeAdLoader(Context context, AdRequest adRequest,
      AdLoadListener<ATNativeAdWrap> adLoadListener) {
    super(context, adRequest, adLoadListener);
  }

  @Override
  protected void loadFromSource(AdLoadListener<ATNativeAdWrap> adLoadListener) {
    // The placement id is the request id, and the listener is given in the constructor, so it is
    // in place before makeAdRequest.
    nativeAd = new ATNative(context, getRequestId(), new ATNativeNetworkListener() {

      @Override
      public void onNativeAdLoadFail(AdError adError) {
        TLog.e("ToSdk", "ToATNativeAdLoader", "loadNativeAd onNativeAdLoadFail",
            adError.getCode(), adError.getDesc(), getRequestId());
        adLoadListener.onAdError(new ToAdError(adError), buildDefaultAdInfo());
      }

      @Override
      public void onNativeAdLoaded() {
        TLog.i("ToSdk", "ToATNativeAdLoader", "loadNativeAd onNativeAdLoaded", getRequestId());
        // The wrap is built from the nativeAd field as it stands when the callback runs.
        adLoadListener.onAdLoaded(new ATNativeAdWrap(nativeAd, request),
            buildDefaultAdInfo(), false);
      }
    });

    TLog.i("ToSdk", "ToATNativeAdLoader", "ATNativeAdWrap", request.getWidth(),
        request.getHeight());
    // For example, width 600 with height 0 sends key_width 600 and key_height 0.
    Map<String, Object> localParams = new HashMap<>();
    // Width and height are passed exactly as the request gives them, with no mapping of 0 to
    // WRAP_CONTENT as the banner loader does.
    localParams.put("key_width", request.getWidth());
    localParams.put("key_height", request.getHeight());
    if (request.getHeight() == 0) {
      // 设置穿山甲-自渲染展示的自渲染高度
      localParams.put("tt_image_height", 0);
      // 设置优量汇-自渲染展示的自渲染高度
      localParams.put("gdtad_height", -2);
    }
    // The extras are set before makeAdRequest so that this request carries them.
    nativeAd.setLocalExtra(localParams);

    nativeAd.makeAdRequest();
    adLoadListener.onAdRequest(buildDefaultAdInfo());
  }

  @Override
  protected void loadAd(Context context, AdRequest adRequest, AdLoadListener<ATNativeAdWrap> adLoadListener) {
    // Delegates the load to the AdManager singleton.
    AdManager.getInstance().loadNativeAd(context, adRequest, adLoadListener);
  }
}
