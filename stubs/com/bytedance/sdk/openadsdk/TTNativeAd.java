// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTNativeAd (a self-rendered ad): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

public class TTNativeAd {

    /** TTAdConstant's browser type: not a download ad. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final String codeId;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Pangle feed ad";
    }

    public String getDescription() {
        return "Pangle feed ad " + codeId;
    }

    public String getButtonText() {
        return "查看";
    }

    public String getSource() {
        return "Pangle";
    }

    public TTImage getIcon() {
        // Image URLs are empty strings in this stub, while real feed ads carry their image URLs.
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public Bitmap getAdLogo() {
        return null;
    }

    /** The ad's media: a placeholder. */
    public View getAdView() {
        return AdStub.view(context, "Pangle feed " + codeId, 0xFF00897B, null, null);
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * The listener is ignored in this stub, while the real SDK reports download progress to it for
     * download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** onAdShow once the container is on screen; clicks on the given views answer onAdClicked / onAdCreativeClick. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        AdStub.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        });
        setClicks(clickViews, listener, false);
        setClicks(creativeViews, listener, true);
    }

    private void setClicks(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null || listener == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creative) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    } else {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                }
            });
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
