// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTNativeExpressAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class TTNativeExpressAd {

    /** TTAdConstant's browser type: not a download ad. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final String label;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /** Answers onRenderSuccess with a new unparented placeholder view, then onAdShow once it is on screen. */
    public void render() {
        final View view = AdStub.view(context, label, 0xFF00897B, null, null);
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // In this stub the reported size is fixed, while the real SDK reports the size
                    // the ad rendered at.
                    listener.onRenderSuccess(view, -1, -2);
                }
            }
        });
        AdStub.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    /** Full-screen placeholder: onAdShow, then onAdDismiss (for an AdInteractionListener) when it is closed. */
    public void showInteractionExpressAd(Activity activity) {
        AdStub.overlay(activity, label, 0xFF00897B, () -> {
            if (listener != null) {
                listener.onAdShow(null, INTERACTION_TYPE_BROWSER);
            }
        }, () -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    /**
     * Does nothing in this stub, while the real SDK releases the ad's resources here.
     */
    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
