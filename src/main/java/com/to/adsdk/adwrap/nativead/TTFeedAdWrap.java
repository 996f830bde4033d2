/*
 * Wraps one Pangle TTFeedAd as a self-rendered native ad. renderView picks a renderer through
 * NativeRenderFactory with style "15", fills its layout from the FeedAdInfo view of the ad, and
 * registers click views with the Pangle SDK. Click, show and dislike events are reported through
 * TtAdLoader with type "11"; click and close also go to the NativeAdListener. The inflated adView
 * is cached, so later renderView calls build no new view and only hand the same view to the
 * listener again. destroy, pause and resume do nothing.
 */
package com.to.adsdk.adwrap.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.TtAdLoader;
import com.to.adsdk.nativead.BaseNativeAdWrap;
import com.to.adsdk.nativead.NativeAdListener;
import com.to.adsdk.nativead.custom.info.NativeAdInfo;
import com.to.adsdk.nativead.render.BaseNativeRender;
import com.to.adsdk.nativead.render.NativeRenderFactory;
import com.to.adsdk.nativead.render.NativeRenderYesNo;
import com.to.base.common.TLog;

import java.util.List;

/**
 * 穿山甲自渲染信息流广告，按渲染样式填充布局
 */
public class TTFeedAdWrap extends BaseNativeAdWrap {
    /**
     * When this is null, renderView returns before building anything or calling the listener.
     */
    private TTFeedAd feedAd;
    private BaseNativeRender nativeRender;
    /**
     * Built at most once per wrap and reused by every later renderView call.
     */
    private ViewGroup adView;

    public TTFeedAdWrap(Context context, AdRequest request, TTFeedAd feedAd) {
        super(request);
        this.feedAd = feedAd;
    }

    @Override
    public void renderView(Context context, final NativeAdListener listener) {
        if (feedAd == null) {
            return;
        }
        // A new renderer is created on every call, even when adView already exists, so this
        // renderer may not be the one that built adView.
        nativeRender = NativeRenderFactory.create(request, "15");
        // For NativeRenderYesNo renderers, the wrap is marked shown at render time instead of on
        // Pangle's onAdShow.
        if (nativeRender instanceof NativeRenderYesNo) {
            setShown(true);
        }
        // A null renderer leaves adView null, so the listener is never told a view rendered. Only
        // the first call's listener is bound to click and close events; a listener passed later
        // receives only onViewRender.
        if (adView == null && nativeRender != null) {
            // Inflated with a null parent, so the layout's root layout params are not applied
            // until the view is attached.
            adView = (ViewGroup) LayoutInflater.from(context).inflate(nativeRender.getLayoutId(), null);
            nativeRender.render(context, adView, new FeedAdInfo());
            nativeRender.updateVisibility();
            // The same view list is passed as both click and creative views. onAdCreativeClick
            // delegates to onAdClicked, so either path logs, notifies the listener and reports
            // once.
            feedAd.registerViewForInteraction(adView, nativeRender.getClickViews(), nativeRender.getClickViews(), new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    TLog.i("ToSdk", "TTFeedAdWrap", "onAdClicked");
                    if (listener != null) {
                        listener.onAdClicked(view);
                    }
                    // Same code that TtSplashAdWrap reports for clicks; the show handler below
                    // uses the code it reports for shows.
                    reportAdDot("9000000042");
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    onAdClicked(view, ad);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    TLog.i("ToSdk", "TTFeedAdWrap", "onAdShow");
                    reportAdDot("9000000041");
                }
            });
            View dislikeView = nativeRender.getDislikeView();
            // The handler is attached only if the dislike view exists and is visible at render
            // time. A view made visible later gets no handler.
            if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is removed only if attached; the report and onAdClosed still
                        // run when it has no parent.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        reportAdDot("9000000043");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
            }
        }
        if (listener != null && adView != null) {
            // Also runs on repeat calls with the cached view; position comes from the base class.
            listener.onViewRender(adView, position);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    private void reportAdDot(String adAction) {
        // Type "11" marks feed events, where TtSplashAdWrap uses "10" for splash events.
        TtAdLoader.getInstance().reportAction(adAction, "11", request);
    }

    /**
     * Reads each field live from feedAd on every call rather than copying values at construction.
     */
    private class FeedAdInfo implements NativeAdInfo {
        @Override
        public String getTitle() {
            return feedAd.getTitle();
        }

        @Override
        public String getDescription() {
            return feedAd.getDescription();
        }

        @Override
        public String getButtonText() {
            return feedAd.getButtonText();
        }

        @Override
        public String getSource() {
            return feedAd.getSource();
        }

        @Override
        public Bitmap getLogo() {
            return feedAd.getAdLogo();
        }

        @Override
        public View getAdIconView() {
            // Pangle supplies no separate icon view or AdChoice URL here, so renderers receive
            // null for both.
            return null;
        }

        @Override
        public String getAdChoiceIconUrl() {
            return null;
        }

        @Override
        public String getIconImageUrl() {
            TTImage icon = feedAd.getIcon();
            // A missing icon yields null instead of throwing.
            return icon == null ? null : icon.getImageUrl();
        }

        @Override
        public View getVideoView(Context context, ViewGroup parent, int width) {
            // Ignores context, parent and width and returns the view Pangle builds itself.
            return feedAd.getAdView();
        }

        @Override
        public String getImageUrl() {
            List<TTImage> images = feedAd.getImageList();
            // Only the first image is used; a null or empty list gives null.
            return images == null || images.isEmpty() ? null : images.get(0).getImageUrl();
        }

        @Override
        public AdRequest getAdRequest() {
            return request;
        }
    }
}
