// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTSplashAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class TTSplashAd {

    /** TTAdConstant's browser type. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        splashView = AdStub.splash(context, "Pangle splash " + codeId, 0xFF00897B, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        });
        AdStub.whenShown(splashView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    /** A placeholder: onAdShow once on screen, then onAdSkip by its skip control or onAdTimeOver after a while. */
    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
