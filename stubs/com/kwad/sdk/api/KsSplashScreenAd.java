// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsSplashScreenAd: only the members this project calls.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstub.AdStub;

public class KsSplashScreenAd {

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        // Always true in this stub, while the real ad can report false once it is no longer valid.
        return true;
    }

    /** A fragment showing a placeholder: onAdShowStart once on screen, onAdClicked when it is tapped, then onSkippedAd (skip control) or onAdShowEnd after a while. */
    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Nothing can fail to show in this stub, so onAdShowError is never called, unlike with
            // the real SDK.
            View view = AdStub.splash(inflater.getContext(), "Kuaishou splash " + posId, 0xFFEF6C00, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSkippedAd();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowEnd();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            AdStub.whenShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowStart();
                    }
                }
            });
            return view;
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }
}
