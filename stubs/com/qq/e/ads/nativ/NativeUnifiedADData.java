// Stand-in for GDT (优量汇, Tencent) SDK class com.qq.e.ads.nativ.NativeUnifiedADData: only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import adstub.AdStub;

/**
 * Returns a fixed title, a description built from the posId and empty image URLs in place of the
 * ad content the GDT SDK receives. Exposure and clicks reach only a listener already set when they
 * fire.
 */
public class NativeUnifiedADData {

    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "GDT native ad";
    }

    public String getDesc() {
        return "GDT native ad " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /** Exposure once the container is on screen; a click on a click view answers clicked. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickViews) {
        AdStub.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    public void resume() {
    }
}
