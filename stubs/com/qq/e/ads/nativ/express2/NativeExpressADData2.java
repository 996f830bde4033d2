// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.nativ.express2.NativeExpressADData2: only the members this project calls.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * render builds a local coloured placeholder view with a close control instead of a GDT-rendered
 * ad, and destroy releases nothing, unlike the SDK, which frees the ad's resources.
 */
public class NativeExpressADData2 {

    private final Context context;
    private final String posId;
    private AdEventListener listener;
    private View adView;

    NativeExpressADData2(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** Builds the placeholder (with a close control), then answers onRenderSuccess; onExposed once it is on screen. */
    public void render() {
        adView = AdStub.view(context, "GDT native " + posId, 0xFF1E88E5, "关闭", new Runnable() {
            @Override
            public void run() {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        AdStub.whenShown(adView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExposed();
                }
            }
        });
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
    }
}
