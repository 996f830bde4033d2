/*
 * Fills the yes/no layout for render type 2 from one NativeAdInfo, like the plain type 2 render
 * but without the background color, and then lets the filter config relabel the install button and
 * show a no button. The no button only forwards its click to the dislike view, so dismissal goes
 * through whatever handles that view. render must run before the getters, and shouldHideView
 * returns false, so the base updateVisibility always leaves the dislike view VISIBLE.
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

import app.config.AdConfigManager;
import app.config.FilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Render type 2 variant chosen when the filter config allows str. It adds a no button driven by the
 * config.
 */
public class NativeRenderYesNo extends BaseNativeRender {
    private View dislikeView;
    private TextView installButton;
    private ViewGroup imageArea;
    /**
     * Found during render; used only for the config-driven no button, not returned by any getter.
     */
    private TextView noButton;

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    public NativeRenderYesNo(int renderType) {
        super(renderType);
    }

    @Override
    public void render(Context context, View view, NativeAdInfo nativeAdInfo) {
        this.installButton = view.findViewById(R.id.native_ad_install_btn);
        this.imageArea = view.findViewById(R.id.native_ad_content_image_area);
        this.dislikeView = view.findViewById(R.id.btn_dislike);
        this.noButton = view.findViewById(R.id.btn_no);
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView sourceView = view.findViewById(R.id.native_ad_from);
        ViewGroup iconArea = view.findViewById(R.id.native_ad_image);
        ImageView logoView = view.findViewById(R.id.native_ad_logo);
        titleView.setText(nativeAdInfo.getTitle());
        descView.setText(nativeAdInfo.getDescription());
        // A null or empty source hides the source line with GONE.
        if (!TextUtils.isEmpty(nativeAdInfo.getSource())) {
            sourceView.setText(nativeAdInfo.getSource() != null ? nativeAdInfo.getSource() : "");
        } else {
            sourceView.setVisibility(View.GONE);
        }
        logoView.setImageBitmap(nativeAdInfo.getLogo());
        View adIconView = nativeAdInfo.getAdIconView();
        // The provider's icon view is used when present; otherwise a new ImageView loads the
        // ad-choice icon URL, or the icon image URL if that one is empty.
        if (adIconView != null) {
            TLog.d("ToNativeRenderStyle2ForYesNo", "adIconView != null");
            iconArea.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView iconView = new ImageView(context);
            iconArea.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                TLog.d("ToNativeRenderStyle2ForYesNo", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                TLog.d("ToNativeRenderStyle2ForYesNo", "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().load(iconView, nativeAdInfo.getIconImageUrl());
            }
        }
        // A non-null video, requested at the image area's current width, goes inside video_lay of
        // the to_tt_native_ad_video layout; otherwise a full-width image with adjustViewBounds
        // keeps its aspect ratio.
        View videoView = nativeAdInfo.getVideoView(context, this.imageArea, this.imageArea.getWidth());
        if (videoView != null) {
            View videoRootView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ((ViewGroup) videoRootView.findViewById(R.id.video_lay)).addView(videoView);
            this.imageArea.addView(videoRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            new ImageLoader().load(imageView, nativeAdInfo.getImageUrl());
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            this.imageArea.addView(imageView, layoutParams);
        }
        // The ad's button text is set first so that a non-empty config code can overwrite it; with
        // no config or an empty code the ad text stays.
        this.installButton.setText(nativeAdInfo.getButtonText());
        FilterConfig filterConfig = AdConfigManager.getFilterConfig();
        if (filterConfig != null) {
            if (!TextUtils.isEmpty(filterConfig.code)) {
                this.installButton.setText(filterConfig.code);
            }
            // A non-empty message shows the no button with that text; an empty one hides it with
            // GONE. With no filter config at all the no button keeps whatever visibility the
            // layout gives it.
            if (!TextUtils.isEmpty(filterConfig.message)) {
                this.noButton.setVisibility(View.VISIBLE);
                this.noButton.setText(filterConfig.message);
                this.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is read at click time, so the dislike view found by the latest
                        // render is the one clicked.
                        if (NativeRenderYesNo.this.dislikeView != null) {
                            NativeRenderYesNo.this.dislikeView.performClick();
                        }
                    }
                });
                // Returns so the GONE below applies only when the message is empty.
                return;
            }
            this.noButton.setVisibility(View.GONE);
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
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.installButton);
        clickViews.add(this.imageArea);
        return clickViews;
    }

    @Override
    protected boolean shouldHideView() {
        return false;
    }
}
