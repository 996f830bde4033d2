/*
 * Describes the material of one native ad for a renderer: texts, logo, icon and AdChoices data,
 * image URLs, an optional video view and the request behind it. The four default methods only
 * forward to getButtonText, getSource, getLogo and getVideoView, so an implementation supplies the
 * abstract getters alone.
 */
package com.to.adsdk.nativead.custom.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;

/**
 * 原生广告素材，供NativeRender渲染
 */
public interface NativeAdInfo {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    Bitmap getLogo();

    View getAdIconView();

    String getAdChoiceIconUrl();

    String getIconImageUrl();

    /**
     * null时渲染静态图片
     */
    View getVideoView(Context context, ViewGroup parent, int width);

    String getImageUrl();

    AdRequest getAdRequest();

    default String getCallToAction() {
        return getButtonText();
    }

    default String getAdFrom() {
        return getSource();
    }

    default Bitmap getAdLogo() {
        return getLogo();
    }

    default View getAdVideoView(Context context, ViewGroup parent, int width) {
        return getVideoView(context, parent, width);
    }
}
