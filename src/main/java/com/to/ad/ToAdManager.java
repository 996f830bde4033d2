/*
 * Process-wide facade over AdManagerImpl: callers get the singleton, call init() once, and then
 * ask for ad ids and config lists or for banner, native, draw-video, interstitial, reward-video
 * and exit-splash ads. Each of these calls is forwarded unchanged to the one AdManagerImpl
 * instance. Until init() has run, every getter returns null and every load, preload and show call
 * returns silently without touching its listener.
 */
package com.to.ad;

import android.app.Activity;
import android.content.Context;

import app.ads.manager.AdManagerImpl;

import com.to.ad.banner.ToBannerAdListener;
import com.to.ad.drawvideo.ToDrawVideoAdListener;
import com.to.ad.interstitial.ToInterstitialListener;
import com.to.ad.nativead.ToNativeAdListener;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.ad.splash.ToExitSplashCallback;

import java.util.List;

public class ToAdManager {

    public static final String TAG = "ToAdManager";

    /**
     * Holder-class idiom: the JVM creates INSTANCE when InstanceHolder is first accessed, so
     * construction is lazy and happens once even with concurrent callers.
     */
    public static ToAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        static final ToAdManager INSTANCE = new ToAdManager();
    }

    /**
     * Gate checked by every public method except init(); nothing here ever sets it back to false.
     */
    private boolean isInit;

    /**
     * Created together with the manager; all calls delegate to this single object, so its state is
     * shared by every caller.
     */
    private AdManagerImpl mToAdManagerImpl = new AdManagerImpl();

    /**
     * 获得广点通广告配置
     */
    public String getGdtAdId(String adSourceId) {
        if (!isInit) {
            return null;
        }
        return mToAdManagerImpl.getGdtAdId(adSourceId);
    }

    /**
     * 获得广告配置信息集合
     */
    public List<ToAdConfigInfo> getToAdConfigList(String adSourceId) {
        // A null result can mean init() has not run yet; callers cannot tell that apart from a
        // null returned by the implementation itself.
        if (!isInit) {
            return null;
        }
        return mToAdManagerImpl.getAdConfigList(adSourceId);
    }

    /**
     * 获得TopOn广告配置
     */
    public String getTopOnAdId(String adSourceId) {
        if (!isInit) {
            return null;
        }
        return mToAdManagerImpl.getTopOnAdId(adSourceId);
    }

    /**
     * 获得穿山甲广告配置
     */
    public String getTtAdId(String adSourceId) {
        if (!isInit) {
            return null;
        }
        return mToAdManagerImpl.getTtAdId(adSourceId);
    }

    /**
     * refreshAdSwitch runs before the flag is set, so an exception there leaves the manager
     * uninitialized; calling init() again refreshes again.
     */
    public void init() {
        mToAdManagerImpl.refreshAdSwitch();
        isInit = true;
    }

    /**
     * 加载banner
     */
    public void loadBannerAd(Context context, ToAdParam toAdParam, ToBannerAdListener load) {
        // Before init() the listener is never invoked, so a caller waiting on it gets no callback
        // at all.
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.loadBannerAd(context, toAdParam, load);
    }

    /**
     * 加载信息流竖版视频广告
     */
    public void loadDrawVideoAd(Context context, ToAdParam toAdParam, ToDrawVideoAdListener load) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.loadDrawVideoAd(context, toAdParam, load);
    }

    /**
     * 加载插屏
     */
    public void loadInterstitialAd(Context context, ToAdParam toAdParam, ToInterstitialListener listener) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.loadInterstitialAd(context, toAdParam, listener);
    }

    /**
     * 加载信息流原生广告
     */
    public void loadNativeAd(Context context, ToAdParam toAdParam, ToNativeAdListener load) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.loadNativeAd(context, toAdParam, load);
    }

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAd(Context context, ToAdParam toAdParam, ToRewardVideoListener load) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.loadRewardVideoAd(context, toAdParam, load);
    }

    /**
     * 预加载横幅广告
     */
    public void preloadBannerAd(Context context, ToAdParam toAdParam) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.preloadBannerAd(context, toAdParam);
    }

    /**
     * 预加载插屏广告
     */
    public void preloadInterstitialAd(Context context, ToAdParam toAdParam) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.preloadInterstitialAd(context, toAdParam);
    }

    /**
     * 预加载原生广告
     */
    public void preloadNativeAd(Context context, ToAdParam toAdParam) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.preloadNativeAd(context, toAdParam);
    }

    /**
     * 预加载激励视频广告
     */
    public void preloadRewardVideoAd(Context context, ToAdParam toAdParam) {
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.preloadRewardVideoAd(context, toAdParam);
    }

    /**
     * 展示退出时的开屏广告
     */
    public void showExitSplashAd(Activity activity, ToExitSplashCallback load) {
        // Same gate as the loaders: before init() no splash is shown and the callback is not
        // called.
        if (!isInit) {
            return;
        }
        mToAdManagerImpl.showExitSplashAd(activity, load);
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private ToAdManager() {
    }
}
