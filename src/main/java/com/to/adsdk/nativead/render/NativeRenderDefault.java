/*
 * Renders a native ad into the to_layout_native_ad_7 layout: text fields, an optional source
 * label, the ad logo, an ad-choice icon, and a media area that holds the platform's video view if
 * one is given, or else a loaded image. render looks up and keeps the install button, content area
 * and dislike button, and the getters simply return those fields, which stay null until render has
 * been called. The install button and content area form the click-view list.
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

public class NativeRenderDefault extends BaseNativeRender {

    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeButton;

    public NativeRenderDefault(int renderType) {
        super(renderType);
    }

    @Override
    public void render(Context context, View rootView, NativeAdInfo nativeAdInfo) {
        //bind view
        installButton = rootView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = rootView.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = rootView.findViewById(R.id.btn_dislike);

        TextView title = rootView.findViewById(R.id.native_ad_title);
        TextView desc = rootView.findViewById(R.id.native_ad_desc);
        TextView adFromText = rootView.findViewById(R.id.native_ad_from);
        ViewGroup adChoiceArea = rootView.findViewById(R.id.native_ad_image);
        ImageView adChoiceMark = rootView.findViewById(R.id.native_ad_logo);


        //render title desc cta ad label ad icon
        title.setText(nativeAdInfo.getTitle());
        desc.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getCallToAction());
        // The source label is shown only when it has text; otherwise the view is set to GONE so it
        // takes no space.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFromText.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFromText.setVisibility(View.GONE);
        }

        // No null check on the logo: a null bitmap just clears the mark.
        adChoiceMark.setImageBitmap(nativeAdInfo.getAdLogo());
        View adChoiceIconView = nativeAdInfo.getAdIconView();
        // Uses the icon view from the platform if there is one. If not, an ImageView is added and
        // fed the ad-choice icon URL, or the general icon URL when the ad-choice one is empty.
        if (adChoiceIconView != null) {
            TLog.d("ToNativeRenderStyleDefault", "adIconView != null");
            adChoiceArea.addView(adChoiceIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adIconIv = new ImageView(context);
            adChoiceArea.addView(adIconIv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                TLog.d("ToNativeRenderStyleDefault", "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().load(adIconIv, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                TLog.d("ToNativeRenderStyleDefault", "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().load(adIconIv, nativeAdInfo.getIconImageUrl());
            }
        }
        //video
        View adVideoView = nativeAdInfo.getAdVideoView(context, contentImageArea, contentImageArea.getWidth());
        // The width handed to getAdVideoView above is read at render time and is 0 before the
        // first layout pass; without a video view a plain image is used.
        if (adVideoView != null) {
            // The wrapper is inflated without a parent, so its own root layout params are not
            // applied; explicit params are given when it is added.
            View videoRootView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLayout = videoRootView.findViewById(R.id.video_lay);
            videoLayout.addView(adVideoView);
            contentImageArea.addView(videoRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            new ImageLoader().load(imageView, nativeAdInfo.getImageUrl());
            // adjustViewBounds plus full width and wrap height scale the height to the image's
            // ratio, e.g. an 800x400 image in a 400 px wide area is shown 200 px tall.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            contentImageArea.addView(imageView, layoutParams);
        }
    }


    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_7;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public List<View> getClickViews() {
        // Built anew on every call; if render has not run, the list holds two nulls.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(installButton);
        clickViews.add(contentImageArea);
        return clickViews;
    }
}
