/*
 * Renders a GDT unified native ad into a layout chosen by NativeRenderFactory and keeps the
 * install button text in step with the app's download status. renderView builds the layout once
 * and wraps it in a NativeAdContainer. It binds the ad data and click views to that container and
 * hands it to the listener within the same call. Exposure, click and close are reported through
 * GdtAdLoader. The close comes from a click on the render's dislike view, which detaches the
 * container. Of the lifecycle calls, only resume and destroy reach the ad data.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.adwrap.nativead.adapter.GdtNativeAdAdapter;
import com.to.adsdk.nativead.render.BaseNativeRender;
import com.to.adsdk.nativead.render.NativeRenderFactory;
import com.to.adsdk.nativead.render.NativeRenderYesNo;

import java.util.List;

/**
 * Wraps a GDT self-render ad, always laid out with the factory's layout for network firm "8" inside a
 * NativeAdContainer.
 */
public class GDTNativeAdWrap extends BaseNativeAdWrap {
    private NativeUnifiedADData nativeAdData;
    private BaseNativeRender nativeRender;
    /**
     * Built by the first renderView that gets a render; while it is set, later calls build nothing
     * and do not call onViewRender again.
     */
    private NativeAdContainer container;
    /**
     * Kept so the dislike click can report onAdClosed to the listener given at render time.
     */
    private NativeAdListener listener;

    public GDTNativeAdWrap(AdRequest adConfig, NativeUnifiedADData data) {
        super(adConfig);
        this.nativeAdData = data;
    }

    @Override
    public void renderView(Context context, final NativeAdListener listener) {
        if (nativeAdData == null) {
            return;
        }
        this.listener = listener;
        // The factory is asked for a new render on every call, even when the container already
        // exists.
        nativeRender = NativeRenderFactory.create(request, "8");
        if(nativeRender instanceof NativeRenderYesNo){
            // A NativeRenderYesNo layout marks the wrap as shown, like the ATNative renderer does.
            setShown(true);
        }
        // When the factory returns no render, no view is built and the listener gets no callback.
        if (container == null && nativeRender != null) {
            View bindView = LayoutInflater.from(context).inflate(nativeRender.getLayoutId(), null);
            nativeRender.render(context, bindView, new GdtNativeAdAdapter(request, nativeAdData));
            container = new NativeAdContainer(context);
            container.addView(bindView);
            bindAd(context);
            // The container is delivered at once, before any exposure callback from the SDK.
            listener.onViewRender(container, position);
        }
    }

    @Override
    public void destroy() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }

    /**
     * Does nothing until renderView has set a native render; called on each status change so the button
     * follows the download.
     */
    public void updateButtonText() {
        // Nothing happens until renderView has stored a render; the button comes from that render.
        if (nativeAdData != null && nativeRender != null) {
            TextView installButton = nativeRender.getInstallButton();
            if (!nativeAdData.isAppAd()) {
                // 非下载类广告，固定显示 `浏览`
                installButton.setText("浏览");
                return;
            }
            // 此处开发者自行处理和 SDK 交互的逻辑
            switch (nativeAdData.getAppStatus()) { // 从 app 状态获取方法中获得交互状态信息
                case 0:
                    installButton.setText("下载");
                    break;
                case 1:
                    installButton.setText("启动");
                    break;
                case 2:
                    installButton.setText("更新");
                    break;
                case 4:
                    // For example, status 4 with getProgress() of 37 shows "37%"; any status not
                    // listed falls to the default text.
                    installButton.setText(nativeAdData.getProgress() + "%");
                    break;
                case 8:
                    installButton.setText("安装");
                    break;
                case 16:
                    installButton.setText("下载失败，重新下载");
                    break;
                default:
                    installButton.setText("浏览");
                    break;
            }
        }
    }

    private void bindAd(Context context) {
        List<View> clickList = nativeRender.getClickViews();
        // The whole container is bound with the render's click views, so clicks on those views
        // count as ad clicks for the SDK.
        nativeAdData.bindAdToView(context, container, null, clickList);
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d("GDTNativeAdWrap", "广告曝光");
                reportAdDot("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d("GDTNativeAdWrap", "广告被点击");
                reportAdDot("9000000042");
            }

            @Override
            public void onADStatusChanged() {//广告状态变化
                Log.d("GDTNativeAdWrap", "广告状态变化");
                updateButtonText();
            }

            @Override
            public void onADError(AdError error) {
                // Errors are only logged; the NativeAdListener is not told.
                Log.d("GDTNativeAdWrap", "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }
        });
        // Called once here so the button is right before any status change arrives.
        updateButtonText(); // 显示详细的app交互状态，包括下载百分比
        // 保证自定义关闭按钮可以正常关闭原生视图
        nativeRender.updateVisibility();
        View dislikeView = nativeRender.getDislikeView();
        // Close wiring is added only when the dislike view is visible after updateVisibility.
        if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) container.getParent()).removeView(container);
                    reportAdDot("9000000043");
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
    }

    private void reportAdDot(String adAction) {
        GdtAdLoader.getInstance().reportAdEvent(adAction, "11", request);
    }
}
