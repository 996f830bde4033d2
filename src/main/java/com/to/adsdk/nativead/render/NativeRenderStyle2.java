/*
 * Fills the render-type-2 layout from one NativeAdInfo: title, description, button text, optional
 * request background color, logo, an icon, then either a video or a static image. render must run
 * first, because it stores the install button, image area and dislike view in fields that the
 * getters return and that the base updateVisibility reads through getDislikeView.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.AdRequest;
import com.to.adsdk.nativead.custom.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.TLog;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for render type 2 when the yes/no variant is not allowed. The dislike view always stays visible.
 */
public class NativeRenderStyle2 extends BaseNativeRender {
    /**
     * All three stay null until render runs on an inflated view.
     */
    private View dislikeView;
    private TextView installButton;
    private ViewGroup imageArea;

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2;
    }

    public NativeRenderStyle2(int renderType) {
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
        // A request background color of 0 counts as unset and the layout's own top_bg_lay
        // background is kept; any other value replaces it.
        AdRequest adRequest = nativeAdInfo.getAdRequest();
        if (adRequest != null) {
            int color = adRequest.getBgColor();
            if (color != 0) {
                view.findViewById(R.id.top_bg_lay).setBackgroundColor(color);
            }
        }
        titleView.setText(nativeAdInfo.getTitle());
        descView.setText(nativeAdInfo.getDescription());
        this.installButton.setText(nativeAdInfo.getButtonText());
        // A null or empty source removes the source line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(nativeAdInfo.getSource())) {
            sourceView.setText(nativeAdInfo.getSource() != null ? nativeAdInfo.getSource() : "");
        } else {
            sourceView.setVisibility(View.GONE);
        }
        logoView.setImageBitmap(nativeAdInfo.getLogo());
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            TLog.d("ToNativeRenderStyle2", "adIconView != null");
            // With MATCH_PARENT the provider's icon view fills the icon container.
            iconArea.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a provider icon view, a new ImageView is added and loaded from the ad-choice
            // icon URL when that is non-empty, otherwise from the icon image URL.
            ImageView iconView = new ImageView(context);
            iconArea.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                TLog.d("ToNativeRenderStyle2", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                TLog.d("ToNativeRenderStyle2", "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getIconImageUrl());
            }
        }
        // The ad is asked for a video sized to the image area's current width; a non-null result
        // goes inside video_lay of the inflated to_tt_native_ad_video layout and the static image
        // is skipped.
        View videoView = nativeAdInfo.getVideoView(context, this.imageArea, this.imageArea.getWidth());
        if (videoView != null) {
            View videoRootView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ((ViewGroup) videoRootView.findViewById(R.id.video_lay)).addView(videoView);
            // With WRAP_CONTENT the video's own height sets the area's height.
            this.imageArea.addView(videoRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        // Static fallback: adjustViewBounds with full width and WRAP_CONTENT height keeps the
        // bitmap's aspect ratio, so a 1200x600 image in a 360-pixel-wide area ends about 180
        // pixels high.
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
        // Builds a new list on each call with only the install button and the image area; title,
        // icon and logo are not click targets here.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.installButton);
        clickViews.add(this.imageArea);
        return clickViews;
    }

    /**
     * Returning false makes the base updateVisibility condition fail, so it sets the dislike view
     * VISIBLE whatever the filter config holds.
     */
    @Override
    protected boolean shouldHideView() {
        return false;
    }
}
