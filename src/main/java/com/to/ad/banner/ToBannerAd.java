/*
 * Shows a ready banner wrapper inside a full-size FrameLayout that is added to the caller's root
 * layout, and scales the banner down to the wrapper's height. show attaches event callbacks, then
 * builds the container on the main thread. A click loads a fresh banner and swaps it in; a close
 * or destroy releases the wrapper and detaches the container once, guarded by mHadDestroy.
 * refreshBanner reads the container's context, so it relies on show having run first.
 */
package com.to.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdRequest;
import com.to.adsdk.banner.BannerAdWrapBase;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.TLog;
import com.to.base.common.ThreadUtils;

/**
 * 横幅广告
 */
public class ToBannerAd {

    private static final String TAG = "ToBannerAd";
    /**
     * Current wrapper; initBanner replaces it with each refreshed banner.
     */
    private BannerAdWrapBase mBannerAdWrap;
    // 横幅广告容器
    private FrameLayout mBannerContainer;
    private ToBannerAdListener mToBannerAdListener;
    /**
     * View of the current wrapper; it is what showInternal adds, and destroy posts through it when
     * called off the main thread.
     */
    private View mBannerView;
    private AdRequest mAdRequest;
    /**
     * Set once by destroy; later destroy calls return early and a refresh that finishes afterwards
     * is discarded.
     */
    private boolean mHadDestroy;

    public ToBannerAd(AdRequest adRequest, BannerAdWrapBase bannerAdWrapBase, ToBannerAdListener toBannerAdListener) {
        this.mAdRequest = adRequest;
        mToBannerAdListener = toBannerAdListener;
        initBanner(bannerAdWrapBase);
    }

    /**
     * 给横幅广告容器添加一个广告视图
     */
    private void addBannerView(final View bannerView, boolean isRefresh) {
        if (bannerView == null) {
            return;
        }
        // On refresh the old banner view is cleared first, so the container holds only the new
        // one.
        if (isRefresh) {
            mBannerContainer.removeAllViews();
        }

        int adHeight = mBannerAdWrap.getAdHeight();

        // A positive wrapper height is used as is; 0 or less falls back to WRAP_CONTENT so the
        // view sizes itself.
        int viewHeight = adHeight > 0 ? adHeight : FrameLayout.LayoutParams.WRAP_CONTENT;

        FrameLayout.LayoutParams advWidgetParams =
                new FrameLayout.LayoutParams(mBannerAdWrap.getAdWidth(), viewHeight);
        advWidgetParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBannerContainer.addView(bannerView, advWidgetParams);

        // Captured for the layout listener, which compares it with the height actually laid out.
        final int acceptedViewHeight = mBannerAdWrap.getAdHeight();
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = bannerView.getWidth();
                int viewHeight = bannerView.getHeight();
                TLog.d("ToSdk", TAG, "BannerView size", width, viewHeight);
                // Sizes of 0 or 1 mean the view is not laid out yet; the listener stays until real
                // sizes arrive, then removes itself so scaling runs only once.
                if (width > 1 && viewHeight > 1) {
                    bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 视图高于期望高度时，以底部中心为支点等比缩小
                    if (acceptedViewHeight > 0 && acceptedViewHeight < viewHeight) {
                        // Example: accepted height 150 and laid-out height 300 give ratio 0.5; the
                        // pivot at bottom centre keeps the shrunk view against the container's
                        // bottom edge, matching its BOTTOM gravity.
                        float ratio = acceptedViewHeight * 1.0f / viewHeight;
                        TLog.d("ToSdk", TAG, "ratio", ratio);
                        bannerView.setPivotX(width / 2.0f);
                        bannerView.setPivotY(viewHeight);
                        bannerView.setScaleX(ratio);
                        bannerView.setScaleY(ratio);

                    }
                }
            }
        });
    }

    /**
     * Both steps are null-checked because destroy can run before show has created the container.
     */
    private void destroyInternal() {
        if (mBannerAdWrap != null) {
            mBannerAdWrap.destroy();
        }
        if (mBannerContainer != null && mBannerContainer.getParent() != null) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
    }

    /**
     * Called from the constructor and for each refreshed wrapper, so the caller's listener and the
     * cached view always follow the current wrapper.
     */
    private void initBanner(BannerAdWrapBase bannerAdWrapBase) {
        this.mBannerAdWrap = bannerAdWrapBase;
        this.mBannerAdWrap.setBannerAdListener(mToBannerAdListener);
        this.mBannerView = this.mBannerAdWrap.getView();
    }

    /**
     * 重新请求广告并替换当前横幅
     */
    private void refreshBanner() {
        TLog.d("ToSdk", TAG, "refreshBanner");
        Context context = mBannerContainer.getContext();
        // A new trace id marks the reload as its own request.
        mAdRequest.setTraceId(AdDotReporter.generateTraceId());
        AdManager.getInstance().loadBannerAd(context, mAdRequest, new AdLoadListener<BannerAdWrapBase>() {

            // Request and error events are ignored; if the reload fails, the current banner stays
            // on screen.
            @Override
            public void onAdRequest(ToAdInfo advertiserInfo) {
            }

            @Override
            public void onAdError(ToAdError adError, ToAdInfo advertiserInfo) {
            }

            @Override
            public void onAdLoaded(BannerAdWrapBase res, ToAdInfo advertiserInfo, boolean isLoaded) {
                // A banner destroyed while this refresh was pending releases the new ad instead of
                // showing it.
                if (mHadDestroy) {
                    res.destroy();
                    return;
                }
                // The replaced wrapper is released without its listener, so the caller hears no
                // onBannerDestroy while this banner lives on.
                mBannerAdWrap.setBannerAdListener(null);
                mBannerAdWrap.destroy();
                // The new wrapper is adopted before the event callback is set, because the
                // callback is registered on the wrapper itself and must move to it.
                initBanner(res);
                setBannerEventCallback();
                View view = res.getView();
                addBannerView(view, true);
            }
        });
    }

    /**
     * 设置横幅广告的事件反馈
     */
    private void setBannerEventCallback() {
        if (mBannerAdWrap != null) {
            mBannerAdWrap.setBannerEventListener(new BannerAdWrapBase.BannerEventListener() {
                @Override
                public void onBannerShow(ToAdInfo advertiserInfo) {
                    TLog.d("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onBannerClicked(ToAdInfo advertiserInfo) {
                    TLog.d("ToSdk", TAG, "onBannerClicked");
                    // Every click replaces the banner with a newly loaded one.
                    refreshBanner();
                }

                @Override
                public void onBannerClose() {
                    TLog.d("ToSdk", TAG, "onBannerClose");
                    // Goes through public destroy so the flag is set and a pending refresh is
                    // dropped.
                    destroy();
                }
            });
        }
    }

    /**
     * Must run on the main thread; the container fills the root layout and the banner sits at its
     * bottom.
     */
    private void showInternal(final ViewGroup rootLay) {
        mBannerContainer = new FrameLayout(rootLay.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 广告容器添加到根布局
        rootLay.addView(mBannerContainer, lp);

        addBannerView(mBannerView, false);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (mHadDestroy) {
            return;
        }
        mHadDestroy = true;
        if (ThreadUtils.isMainThread()) {
            destroyInternal();
        } else {
            // Off the main thread, the release is posted through the banner view so that view
            // removal happens on the UI thread.
            if (mBannerView != null) {
                mBannerView.post(new Runnable() {
                    @Override
                    public void run() {
                        destroyInternal();
                    }
                });
            }
        }
    }

    /**
     * 设置可见性
     */
    public void setVisibility(int visibility) {
        TLog.d("ToSdk", TAG, "setVisibility", visibility);
        // Before show the container is null and the call has no effect.
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(visibility);
        }
    }

    public void show(final ViewGroup rootLay) {
        TLog.d("ToSdk", TAG, "show", rootLay);
        // A container that already has a parent means show ran before; a second call only logs an
        // error.
        if (mBannerContainer != null && mBannerContainer.getParent() != null) {
            // showed
            TLog.e("ToSdk", TAG, "show", "had shown");
        } else {
            // Callbacks are registered on the calling thread before the container is built.
            setBannerEventCallback();
            if (ThreadUtils.isMainThread()) {
                showInternal(rootLay);
            } else {
                rootLay.post(new Runnable() {
                    @Override
                    public void run() {
                        showInternal(rootLay);
                    }
                });
            }
        }
    }

}
