// Stand-in for AnyThink (TopOn) SDK class com.anythink.banner.api.ATBannerView: only the members this project calls.
package com.anythink.banner.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import adstub.AdStub;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** Answers loaded (the banner then shows a placeholder that answers clicked, with a close control) or, without a placement id, failed. */
    public void loadAd() {
        // Loads nothing from the network in this stub: any non-empty placement id succeeds with a
        // local placeholder. In the SDK, a request with a valid id can still fail, for example
        // when no ad fills it.
        AdStub.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onBannerFailed(new AdError("2002", "placement id is empty"));
                    }
                    return;
                }
                final ATAdInfo info = new ATAdInfo(placementId);
                View ad = AdStub.view(getContext(), "AnyThink banner " + placementId, 0xFF3F51B5, "关闭", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerClose(info);
                        }
                    }
                });
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClicked(info);
                        }
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loaded = true;
                AdStub.whenShown(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerShow(info);
                        }
                    }
                });
                if (listener != null) {
                    listener.onBannerLoaded();
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
