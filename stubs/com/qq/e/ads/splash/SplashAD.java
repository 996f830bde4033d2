// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.splash.SplashAD: only the members this project calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class SplashAD {

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStub.load(!TextUtils.isEmpty(posId),
                () -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000),
                () -> listener.onNoAD(new AdError(4001, "posId is empty")));
    }

    /** Draws a placeholder into the container: present and exposure, then dismissed by its skip control or after a while. */
    public void showAd(ViewGroup container) {
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        };
        container.addView(AdStub.splash(context, "GDT splash " + posId, 0xFF1E88E5, dismiss, dismiss),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
    }
}
