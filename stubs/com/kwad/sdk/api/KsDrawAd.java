// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsDrawAd: only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class KsDrawAd {

    private final long posId;
    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A placeholder: onAdShow and play start once on screen. */
    public View getDrawView(Context context) {
        View view = AdStub.view(context, "Kuaishou draw video " + posId, 0xFFEF6C00, null, null);
        AdStub.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    // No video plays in this stub, so play end, pause, resume and error are never
                    // called, unlike with the real SDK.
                    listener.onVideoPlayStart();
                }
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }
}
