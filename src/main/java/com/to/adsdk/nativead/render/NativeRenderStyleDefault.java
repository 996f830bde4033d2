/*
 * Fills the render-type-6 layout from one NativeAdInfo: title, description, button text, source,
 * logo, an icon, then either a video or a static image. It matches the type 2 render except that
 * it applies no request background color and keeps the base shouldHideView, so the dislike view
 * can be hidden. render must run before the getters, which return the views it stored.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativead.custom.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.TLog;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for render type 6. It does not override shouldHideView, so the dislike view is INVISIBLE unless
 * the filter config forces it visible.
 */
public class NativeRenderStyleDefault extends BaseNativeRender {
    /**
     * These stay null until render has run.
     */
    private View dislikeView;
    private TextView installButton;
    private ViewGroup imageArea;

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_6;
    }

    public NativeRenderStyleDefault(int renderType) {
        super(renderType);
    }

    @Override
    public void render(Context context, View view, NativeAdInfo nativeAdInfo) {
        this.installButton = view.findViewById(R.id.native_ad_install_btn);
        this.imageArea = view.findViewById(R.id.native_ad_content_image_area);
        this.dislikeView = view.findViewById(R.id.btn_dislike);
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView sourceView = view.findViewById(R.id.native_ad_from);
        ViewGroup iconArea = view.findViewById(R.id.native_ad_image);
        ImageView logoView = view.findViewById(R.id.native_ad_logo);
        titleView.setText(nativeAdInfo.getTitle());
        descView.setText(nativeAdInfo.getDescription());
        this.installButton.setText(nativeAdInfo.getButtonText());
        // GONE drops the source line from layout when the source is null or empty.
        if (!TextUtils.isEmpty(nativeAdInfo.getSource())) {
            sourceView.setText(nativeAdInfo.getSource() != null ? nativeAdInfo.getSource() : "");
        } else {
            sourceView.setVisibility(View.GONE);
        }
        // The logo bitmap is set directly from the ad info, with no URL loading.
        logoView.setImageBitmap(nativeAdInfo.getLogo());
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            TLog.d("ToNativeRenderStyleDefault", "adIconView != null");
            // With MATCH_PARENT the provider's icon view fills the container.
            iconArea.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Fallback icon: the ad-choice icon URL is used when non-empty, otherwise the icon
            // image URL.
            ImageView iconView = new ImageView(context);
            iconArea.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                TLog.d("ToNativeRenderStyleDefault", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                TLog.d("ToNativeRenderStyleDefault", "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getIconImageUrl());
            }
        }
        // The video is sized from the image area's width at this moment; when present it is nested
        // in video_lay of the to_tt_native_ad_video layout.
        View videoView = nativeAdInfo.getVideoView(context, this.imageArea, this.imageArea.getWidth());
        if (videoView != null) {
            View videoRootView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ((ViewGroup) videoRootView.findViewById(R.id.video_lay)).addView(videoView);
            this.imageArea.addView(videoRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Returning here keeps video and static image mutually exclusive.
            return;
        }
        // Static path: adjustViewBounds plus full width and WRAP_CONTENT height keeps the ratio,
        // so a 600x300 bitmap in a 300-pixel area is about 150 pixels high.
        ImageView imageView = new ImageView(context);
        new ImageLoader().load(imageView, nativeAdInfo.getImageUrl());
        imageView.setAdjustViewBounds(true);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        this.imageArea.addView(imageView, layoutParams);
    }

    @Override
    public TextView getInstallButton() {
        return this.installButton;
    }

    @Override
    public View getDislikeView() {
        return this.dislikeView;
    }

    @Override
    public List<View> getClickViews() {
        // A new list each call holding the install button and image area only.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.installButton);
        clickViews.add(this.imageArea);
        return clickViews;
    }
}
