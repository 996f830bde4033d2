/*
 * Draw-video ad hooks for an error, the rendered ad view and a click carrying the clicked view;
 * each does nothing unless overridden.
 */
package com.to.ad.drawvideo;

import android.view.View;

import com.to.ad.ToAdError;

/**
 * 信息流竖版视频广告回调，加载和渲染的错误都走 onAdError
 */
public abstract class ToDrawVideoAdListener {

    public void onAdError(ToAdError adError) {
    }

    public void onViewRender(View advWidget) {
    }

    public void onAdClicked(View clickView) {
    }
}
