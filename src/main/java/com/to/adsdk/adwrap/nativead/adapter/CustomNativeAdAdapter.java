/*
 * Presents a TopOn CustomNativeAd through NativeAdInfo so shared renderers can read it. Every
 * getter forwards straight to the wrapped ad and returns its value, and getAdRequest returns the
 * stored request.
 */
package com.to.adsdk.adwrap.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.custom.info.NativeAdInfo;

/**
 * TopOn自渲染广告素材
 */
public class CustomNativeAdAdapter implements NativeAdInfo {
    private AdRequest adRequest;
    private CustomNativeAd customAd;

    public CustomNativeAdAdapter(AdRequest adRequest, CustomNativeAd customAd) {
        this.adRequest = adRequest;
        this.customAd = customAd;
    }

    @Override
    public String getTitle() {
        return customAd.getTitle();
    }

    @Override
    public String getDescription() {
        // NativeAdInfo's description comes from TopOn's description text.
        return customAd.getDescriptionText();
    }

    @Override
    public String getButtonText() {
        // Button text is taken from TopOn's call-to-action text.
        return customAd.getCallToActionText();
    }

    @Override
    public String getSource() {
        // Source is the ad's origin as TopOn reports it through getAdFrom.
        return customAd.getAdFrom();
    }

    @Override
    public Bitmap getLogo() {
        return customAd.getAdLogo();
    }

    @Override
    public View getAdIconView() {
        // TopOn can supply a ready icon view, unlike the Pangle and GDT adapters, which return
        // null here.
        return customAd.getAdIconView();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return customAd.getAdChoiceIconUrl();
    }

    @Override
    public String getIconImageUrl() {
        return customAd.getIconImageUrl();
    }

    @Override
    public View getVideoView(Context context, ViewGroup parent, int width) {
        // Context is unused; only parent and width reach TopOn, which builds the media view.
        return customAd.getAdMediaView(parent, width);
    }

    @Override
    public String getImageUrl() {
        // Image URL maps to TopOn's main image.
        return customAd.getMainImageUrl();
    }

    @Override
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
