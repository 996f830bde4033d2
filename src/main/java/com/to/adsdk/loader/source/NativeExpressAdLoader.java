/*
 * Requests a single native express ad from the ad SDK, using the request id as placement id, the
 * request's size and a video option. The SDK callbacks are mapped onto the base loader's listener.
 * The first returned ad is wrapped in GDTExpressAdWrap and delivered as not cached. An empty
 * result becomes a custom error, and a no-ad callback becomes a source error carrying the SDK's
 * code and message.
 */
package com.to.adsdk.loader.source;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.GDTExpressAdWrap;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;

import java.util.List;

public class NativeExpressAdLoader extends SourceAdLoader<GDTExpressAdWrap> {

    public NativeExpressAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        super(context, request, listener);
    }

    @Override
    protected void loadFromSource(AdLoadListener listener) {
        // getRequestId supplies the placement id, and both callbacks finish through the base
        // loader's wrapping listener.
        NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(context, getRequestId(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                TLog.d("ToSdk", "ToGDTNativeExpressAdLoader", "onADLoaded");
                // 一次拉取一条广告
                if (list != null && !list.isEmpty()) {
                    // 一次请求一条广告，默认取第一条
                    GDTExpressAdWrap expressAdWrap = new GDTExpressAdWrap(request, list.get(0));
                    listener.onAdLoaded(expressAdWrap, getAdInfo(), false);
                } else {
                    // A null or empty list becomes a custom error with code -9996, which the base
                    // loader handles like any failure by falling through to the next item.
                    listener.onAdError(new ToAdError(ToAdError.TYPE_CUSTOM, String.valueOf(-9996), "ad is empty"), getAdInfo());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                TLog.d("ToSdk", "ToGDTNativeExpressAdLoader", "onNoAD");
                // TYPE_SOURCE makes reportError put the SDK's numeric code, converted to a string,
                // into the source error field.
                listener.onAdError(new ToAdError(ToAdError.TYPE_SOURCE, String.valueOf(adError.getErrorCode()), adError.getErrorMsg()), getAdInfo());
            }
        });

        // A height of 0 means wrap content; any other value is used directly as the height.
        int height = request.getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : request.getHeight();
        // Example: width 320 and height 0 give setAdSize(320, WRAP_CONTENT); the width is always
        // passed unchanged.
        nativeExpressAD.setAdSize(request.getWidth(), height);

        // 设置视频播放策略
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true)// 自动播放时为静音
                .setDetailPageMuted(false)// 视频详情页播放时非静音
                .setMaxVideoDuration(0)// 视频最大时长
                .setMinVideoDuration(0);// 视频最小时长
        nativeExpressAD.setVideoOption2(builder.build());

        // Requests one ad, matching the use of only the first list element.
        nativeExpressAD.loadAd(1);
        // Sent after the load starts; this is what marks the key as loading in the base loader.
        listener.onAdRequest(getAdInfo());
    }

    @Override
    protected void loadAd(Context context, AdRequest request, AdLoadListener listener) {
        AdManager.getInstance().loadNativeAd(context, request, listener);
    }

}
