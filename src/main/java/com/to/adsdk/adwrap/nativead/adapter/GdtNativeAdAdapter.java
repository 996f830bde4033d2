/*
 * Presents a GDT NativeUnifiedADData through NativeAdInfo. Title, description, icon URL and image
 * URL come from the ad data, and the request is returned as stored. The other six getters return
 * null.
 */
package com.to.adsdk.adwrap.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.custom.info.NativeAdInfo;

/**
 * 广点通自渲染广告素材；按钮文字由GDTNativeAdWrap.updateButtonText设置，logo由NativeAdContainer绘制
 */
public class GdtNativeAdAdapter implements NativeAdInfo {
    private AdRequest adRequest;
    private NativeUnifiedADData adData;

    public GdtNativeAdAdapter(AdRequest adRequest, NativeUnifiedADData adData) {
        this.adRequest = adRequest;
        this.adData = adData;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getButtonText() {
        // Renderers reading this getter receive null.
        return null;
    }

    @Override
    public String getSource() {
        // No source text is exposed; renderers get null.
        return null;
    }

    @Override
    public Bitmap getLogo() {
        // Renderers receive no logo bitmap here.
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public String getIconImageUrl() {
        return adData.getIconUrl();
    }

    @Override
    public View getVideoView(Context context, ViewGroup parent, int width) {
        // No media view is built here, so renderers get null whatever width they pass.
        return null;
    }

    @Override
    public String getImageUrl() {
        return adData.getImgUrl();
    }

    @Override
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
