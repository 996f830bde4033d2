/*
 * Shared state for banner wrappers: the ad's view, a public ToBannerAdListener set by the caller,
 * and an internal BannerEventListener. ATBannerAdWrap calls the notify methods after its own
 * public listener calls. Each notify method does nothing until setBannerEventListener has been
 * called.
 */
package com.to.adsdk.banner;

import android.content.Context;
import android.view.View;

import com.to.ad.ToAdInfo;
import com.to.ad.banner.ToBannerAdListener;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;

public abstract class BannerAdWrapBase<T extends View> extends AdWrapBase {
    protected T view;
    protected ToBannerAdListener bannerListener;
    protected BannerEventListener eventListener;


    /**
     * The context is not stored; only the view and the request are kept.
     */
    public BannerAdWrapBase(Context context, T view, AdRequest adRequest) {
        super(adRequest);
        this.view = view;
    }

    public void setBannerAdListener(ToBannerAdListener listener) {
        this.bannerListener = listener;
    }

    public void notifyShown(ToAdInfo adInfo) {
        if (eventListener != null) {
            eventListener.onBannerShow(adInfo);
        }
    }

    /**
     * Reads the request directly, so this throws if the request is null, unlike the null-checked
     * getters in AdWrapBase.
     */
    public int getAdWidth() {
        return request.getWidth();
    }

    public int getAdHeight() {
        return request.getHeight();
    }

    public T getView() {
        return this.view;
    }

    public abstract void destroy();

    public void notifyClosed() {
        if (eventListener != null) {
            eventListener.onBannerClose();
        }
    }

    public void setBannerEventListener(BannerEventListener listener) {
        this.eventListener = listener;
    }

    public void notifyClicked(ToAdInfo adInfo) {
        if (eventListener != null) {
            eventListener.onBannerClicked(adInfo);
        }
    }

    public interface BannerEventListener {
        void onBannerClicked(ToAdInfo adInfo);

        void onBannerShow(ToAdInfo adInfo);

        void onBannerClose();
    }
}
