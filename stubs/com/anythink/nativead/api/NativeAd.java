// Stand-in for AnyThink (TopOn) SDK class com.anythink.nativead.api.NativeAd: only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import adstub.AdStub;

public class NativeAd {

    private final CustomNativeAd customAd;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, String placementId) {
        this.customAd = new CustomNativeAd(context, placementId);
        this.info = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** The renderer's view goes into adView and is filled by the renderer; a close view set in ExtraInfo answers the dislike listener. */
    @SuppressWarnings("unchecked")
    public void renderAdView(final ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext(), info.getNetworkFirmId());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adView.removeAllViews();
        adView.addView(view);
        renderer.renderAdView(view, customAd);
        View closeView = customAd.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(adView, info);
                    }
                }
            });
        }
    }

    /** Impression once adView is on screen; a click on a click view answers clicked. */
    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // The layout params are ignored in this stub; in the SDK they place the network's ad
        // choice mark.
        AdStub.whenShown(adView, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(adView, info);
                }
            }
        });
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onAdClicked(adView, info);
                        }
                    }
                });
            }
        }
    }

    /**
     * Releases nothing in this stub, unlike the SDK, which frees the ad's resources. onPause and
     * onResume likewise do nothing here instead of pausing and resuming the ad's video.
     */
    public void destory() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
