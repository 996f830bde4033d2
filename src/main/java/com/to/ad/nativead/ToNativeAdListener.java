package com.to.ad.nativead;

import android.view.View;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

/**
 * onAdClosed has an empty default, so subclasses override it only when needed. The other callbacks
 * must be implemented.
 */
public abstract class ToNativeAdListener {

    /**
     * 广告出错
     * @param adError 广告错误信息
     */
    public abstract void onAdError(ToAdError adError);

    /**
     * 广告视图已渲染
     * @param advWidget 广告视图
     */
    public abstract void onViewRender(View advWidget);

    /**
     * 广告点击
     * @param clickView 点击对象
     */
    public abstract void onAdClicked(View clickView);

    /**
     * 广告关闭
     */
    public void onAdClosed() {

    }

    /**
     * 广告加载成功回调
     * @param nativeAd 信息流广告
     * @param toAdInfo 当前广告信息
     */
    public abstract void onAdLoaded(ToNativeAd nativeAd, ToAdInfo toAdInfo, boolean isTencent1080);
}
