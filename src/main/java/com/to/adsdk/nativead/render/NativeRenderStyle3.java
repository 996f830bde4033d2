/*
 * Fills the render-type-3 layout from one NativeAdInfo: texts, logo, an icon, then either a video
 * or a static image. It applies no request background color and, once the media is in place, asks
 * an optional NativeDecorateLayout found as lay_decorate to rebuild. render must run before the
 * getters, which only return the views it stored, and the base updateVisibility reads the dislike
 * view through them.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.NativeDecorateLayout;
import com.to.adsdk.nativead.custom.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.TLog;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for render type 3. It does not override shouldHideView, so the dislike view is INVISIBLE unless
 * the filter config forces it visible.
 */
public class NativeRenderStyle3 extends BaseNativeRender {
    /**
     * Null until render runs; render reassigns them on every call.
     */
    private View dislikeView;
    private TextView installButton;
    private ViewGroup imageArea;

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_3;
    }

    public NativeRenderStyle3(int renderType) {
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
        // The source line is hidden with GONE when the source is null or empty.
        if (!TextUtils.isEmpty(nativeAdInfo.getSource())) {
            sourceView.setText(nativeAdInfo.getSource() != null ? nativeAdInfo.getSource() : "");
        } else {
            sourceView.setVisibility(View.GONE);
        }
        logoView.setImageBitmap(nativeAdInfo.getLogo());
        // A provider-supplied icon view is preferred and fills the icon container; otherwise a new
        // ImageView loads the ad-choice icon URL if non-empty, else the icon image URL.
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            TLog.d("ToNativeRenderStyle3", "adIconView != null");
            iconArea.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView iconView = new ImageView(context);
            iconArea.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                TLog.d("ToNativeRenderStyle3", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                TLog.d("ToNativeRenderStyle3", "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getIconImageUrl());
            }
        }
        // The video is requested with the image area's current width; when one comes back it is
        // wrapped in video_lay of the to_tt_native_ad_video layout and no static image is added.
        View videoView = nativeAdInfo.getVideoView(context, this.imageArea, this.imageArea.getWidth());
        if (videoView != null) {
            View videoRootView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ((ViewGroup) videoRootView.findViewById(R.id.video_lay)).addView(videoView);
            this.imageArea.addView(videoRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With video, the decorate layout is rebuilt right after the video is attached; a
            // layout without lay_decorate simply skips this.
            NativeDecorateLayout nativeDecorateLayout = view.findViewById(R.id.lay_decorate);
            if (nativeDecorateLayout != null) {
                nativeDecorateLayout.scheduleBuild();
            }
        } else {
            ImageView imageView = new ImageView(context);
            // For a static image the rebuild waits for ImageLoader's success callback, so it runs
            // only after the bitmap has loaded; a failed load triggers no rebuild.
            new ImageLoader().load(imageView, nativeAdInfo.getImageUrl(), new ImageLoader.Callback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The lookup runs inside the callback on the view passed to render.
                    NativeDecorateLayout nativeDecorateLayout = view.findViewById(R.id.lay_decorate);
                    if (nativeDecorateLayout != null) {
                        nativeDecorateLayout.scheduleBuild();
                    }
                }

                @Override
                public void onFail() {
                }
            });
            // adjustViewBounds with full width and WRAP_CONTENT height keeps the aspect ratio: a
            // 1000x500 bitmap in a 300-pixel-wide area is shown about 150 pixels high.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            this.imageArea.addView(imageView, layoutParams);
        }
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
        // A new list per call, install button then image area; other views are not registered as
        // click targets.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.installButton);
        clickViews.add(this.imageArea);
        return clickViews;
    }
}
