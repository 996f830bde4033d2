// Stand-in for AnyThink (TopOn) SDK class com.anythink.splashad.api.ATSplashAd: only the members this project calls.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstub.AdStub;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    /** defaultRequestInfo: the project always passes null. */
    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener, int fetchAdTimeout) {
        // The context, default request info and fetch timeout are ignored in this stub, unlike the
        // SDK, which limits the load to that timeout.
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        AdStub.load(!TextUtils.isEmpty(placementId), () -> {
            ready = true;
            listener.onAdLoaded();
        }, () -> listener.onNoAdError(new AdError("2002", "placement id is empty")));
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Draws a placeholder into the container: shown, then dismissed by its skip control or after a while. */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss(info);
            }
        };
        container.addView(AdStub.splash(activity, "AnyThink splash " + placementId, 0xFF3F51B5, dismiss, dismiss),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
    }
}
