/*
 * Draws an ATNative ad's resources into a container view for ATNativeAdWrap. createView supplies a
 * single FrameLayout and records the network firm id. renderAdView then uses that id to pick a
 * layout from NativeRenderFactory, while express ads get their media view added directly instead.
 * Closing goes one of two ways: through the ad's dislike callback (for express ads, or when the
 * filter config is forced), or through a plain click listener on the dislike view. Both paths end
 * in removeAdView, which detaches the view and calls onAdClose. getClickViews exposes the chosen
 * render's click views and is only meaningful after renderAdView.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.nativead.adapter.CustomNativeAdAdapter;
import com.to.adsdk.nativead.render.BaseNativeRender;
import com.to.adsdk.nativead.render.NativeRenderFactory;
import com.to.adsdk.nativead.render.NativeRenderYesNo;
import com.to.base.common.ClickUtil;

import java.util.List;

import app.config.AdConfigManager;
import app.config.FilterConfig;

/**
 * ATNative广告呈现类
 */
public class CustomNativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {

    /**
     * Used for resources and inflation in renderAdView; createView uses its own context argument
     * instead.
     */
    Context context;

    /**
     * 广告业务容器
     */
    View view;
    /**
     * 关闭广告回调
     */
    RenderListener listener;

    private BaseNativeRender nativeRender;
    private NativeAd nativeAd;

    private AdRequest adRequest;
    /**
     * Set by createView and read by renderAdView and removeAdView; it stays 0 until createView
     * runs.
     */
    int networkFirmId;

    public CustomNativeAdRenderer(Context context, NativeAd nativeAd, AdRequest adRequest) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.adRequest = adRequest;
    }

    /**
     * Sends the SDK's close-button click to removeAdView for the given view; with a null nativeAd
     * no callback is set and the SDK close does nothing here.
     */
    private void bindDislike(final View closeView) {
        if (nativeAd != null) {
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    removeAdView(closeView);
                }
            });
        }
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        this.networkFirmId = networkFirmId;
        // Repeated calls return the same FrameLayout, only updating the recorded firm id.
        if (view == null) {
            view = new FrameLayout(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * 广告对象渲染
     *
     * @param adContainer 广告业务容器
     * @param customAd    广告资源
     */
    @Override
    public void renderAdView(final View adContainer, final CustomNativeAd customAd) {
        // adContainer 广告业务容器
        // customAd 广告资源
        if (customAd.isNativeExpress()) {
            adContainer.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // The container's current width is passed, which Android reports as 0 if the container
            // has not been laid out yet.
            View mediaView = customAd.getAdMediaView(adContainer, adContainer.getWidth());
            ((ViewGroup) adContainer).addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Express ads close only through the SDK's dislike callback, since no dislike view of
            // ours exists.
            bindDislike(adContainer);
            return;
        }

        // 判断广告类型渲染
        nativeRender = NativeRenderFactory.create(adRequest, String.valueOf(networkFirmId));
        // A NativeRenderYesNo layout marks the ad as shown before rendering, but only when a
        // render listener is set.
        if(nativeRender instanceof NativeRenderYesNo && listener != null){
            listener.onCustomViewShown();
        }
        if (nativeRender != null) {
            View bindView = LayoutInflater.from(context).inflate(nativeRender.getLayoutId(), null);
            ((ViewGroup) adContainer).addView(bindView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nativeRender.render(context, bindView, new CustomNativeAdAdapter(adRequest, customAd));
            // Visibility is settled before the dislike view is checked, so close wiring follows
            // the render's final state.
            nativeRender.updateVisibility();
            View dislikeView = nativeRender.getDislikeView();
            if (dislikeView != null) {
                if(dislikeView.getVisibility() == View.VISIBLE){
                    FilterConfig filterConfig = AdConfigManager.getFilterConfig();
                    boolean forced = false;
                    if (filterConfig != null) {
                        forced = filterConfig.forced;
                    }
                    // With forced on, the SDK owns the close view through ExtraInfo and the
                    // dislike callback; with it off or no filter config, a local click listener
                    // removes the container.
                    if (forced) {
                        bindDislike(adContainer);
                        customAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                                .setCloseView(dislikeView)
                                .build());
                    }else{
                        dislikeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeAdView(adContainer);
                            }
                        });
                    }
                }
            }
        }
    }

    private void removeAdView(View view) {
        // A close that counts as a fast click is ignored entirely, including the onAdClose
        // callback.
        if(ClickUtil.isFastClick()){
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            // For network firm "8" the whole parent is cleared, siblings included; otherwise only this
            // view leaves it.
            if ("8".equals(String.valueOf(networkFirmId))){
                parent.removeAllViews();
            }else {
                parent.removeView(view);
            }
        }
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Null before renderAdView, for express ads, or when the factory returned no render.
     */
    public List<View> getClickViews(){
        if(nativeRender != null){
            return nativeRender.getClickViews();
        }
        return null;
    }

    public interface RenderListener{
        void onAdClose();
        void onCustomViewShown();
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }
}
