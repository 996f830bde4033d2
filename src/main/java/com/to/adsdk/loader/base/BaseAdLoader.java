/*
 * Loads ads with a cache and de-duplication shared by every loader through static state: a set of
 * keys now loading, a map of cached ads, and a stack of deferred loaders held by soft references.
 * load() serves a valid cached ad for the current item. Failing that, it switches to the first
 * queued item that has one, defers when the same key is in flight, or else calls the subclass's
 * loadFromSource with a wrapping listener. That listener marks the key loading on request and
 * clears it on load or error. It caches preloaded ads or delivers the others, falls through to the
 * next queue item on error, and resumes one deferred loader.
 */
package com.to.adsdk.loader.base;

import android.content.Context;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdRequest;
import com.to.adsdk.adwrap.AdWrapBase;
import com.to.base.common.TLog;
import com.to.base.network2.AdConfigEntry;
import com.to.tosdk.ToSdkAdDot;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public abstract class BaseAdLoader<T extends AdWrapBase> {

    /**
     * A key is added in onAdRequest and removed on either load or error of the wrapping listener.
     */
    private static final Set<String> loadingKeys = new HashSet<>();
    /**
     * Holds at most one entry per key; a later put for the same key replaces the earlier entry.
     */
    private static final Map<String, CacheEntry> cacheMap = new HashMap<>();
    /**
     * Shared by all ad types and keys, so the loader resumed after any completion may belong to a
     * different key.
     */
    private static final Stack<SoftReference<BaseAdLoader>> loaderStack = new Stack<>();

    protected Context context;
    protected AdRequest request;
    protected AdLoadListener listener;
    private String cacheKey;
    private long loadStartTime;

    public BaseAdLoader(Context context, AdRequest request, AdLoadListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
        // The key is built once, from the item that is current at construction, and request must
        // be non-null here because it is dereferenced directly.
        this.cacheKey = buildCacheKey(this.request.getItemType(), this.request.getItemSourceAdId());
    }

    /**
     * 广告加载入口
     */
    public void load() {
        // A valid cached ad for the current item ends the call even for a preload, which leaves
        // the entry in the cache without delivering it.
        if (checkLoadFromCache()) {
            return;
        }

        // 检查当前的请求，是否在缓存中存在广告
        LinkedList<AdConfigEntry> queue = this.request.queue;
        if (queue != null && !queue.isEmpty()) {
            // Takes the first queued entry that has a valid cached ad and re-enters through
            // loadAd, so that new call serves the cached ad rather than this one.
            for (AdConfigEntry item : queue) {
                CacheEntry<T> cacheEntry = findCache(item);
                if (cacheEntry != null) {
                    TLog.i("ToSdk", "ToBaseAdLoader", "广告配置列表里是存在相同广告位缓存,以该广告位进行加载");
                    this.request.setCurrentItem(item);
                    loadAd(context, request, listener);
                    return;
                }
            }
        }

        // 判断当前请求的广告位是否正在加载中
        if (loadingKeys.contains(this.cacheKey)) {
            TLog.i("ToSdk", "ToBaseAdLoader", "load", "是否预加载: " + isPreload(), "当前相同id正在加载中...", getRequestId());
            // A preload whose key is in flight is dropped; a normal load is pushed and runs load()
            // again when some later load or error pops it.
            if (!isPreload()) {
                // 非预加载时压栈，等相同广告位加载完成后继续加载
                pushLoader(this);
            }
            return;
        }

        TLog.i("ToSdk", "ToBaseAdLoader", "load", "没匹配到缓存，从广告平台加载", getRequestId());
        // The subclass must call onAdRequest and then onAdLoaded or onAdError on this wrapper; the
        // key only counts as loading from onAdRequest onward.
        loadFromSource(new AdLoadListener<T>() {
            @Override
            public void onAdError(ToAdError error, ToAdInfo adInfo) {
                TLog.i("ToSdk", "ToBaseAdLoader", "onAdError", error, getRequestId());
                reportError(error);

                // 移除 cacheKey
                loadingKeys.remove(cacheKey);
                // As after a load, one waiting loader is resumed now that the key is free.
                checkLoadNext();

                // 判断是否有下一个广告链路
                if (request.moveToNextItem()) {
                    // loadAd restarts with the caller's own listener on the next item, so the
                    // caller sees an error only after the last item has failed.
                    loadAd(context, request, listener);
                } else if (listener != null) {
                    listener.onAdError(error, adInfo);
                }
            }

            @Override
            public void onAdRequest(ToAdInfo adInfo) {
                TLog.i("ToSdk", "ToBaseAdLoader", "onAdRequest", getRequestId());

                // 计算广告的加载时间
                loadStartTime = System.currentTimeMillis();
                // reportLoadTime later measures from the start time set just above; the key is
                // marked as loading only after this request dot is sent.
                reportEvent("9000000038");
                loadingKeys.add(cacheKey);

                if (listener != null) {
                    listener.onAdRequest(adInfo);
                }
            }

            @Override
            public void onAdLoaded(T data, ToAdInfo adInfo, boolean fromCache) {
                TLog.i("ToSdk", "ToBaseAdLoader", "onAdLoaded", getRequestId());
                // 上报广告加载时间
                reportLoadTime();

                // 移除 cacheKey
                loadingKeys.remove(cacheKey);
                // Preloads, and loads without a listener, put the ad into the shared cache under
                // this loader's key instead of delivering it.
                if (!isPreload() && listener != null) {
                    // 点播广告，直接回调
                    TLog.i("ToSdk", "ToBaseAdLoader", "onAdLoaded", "广告直接回调", getRequestId());
                    listener.onAdLoaded(data, adInfo, fromCache);
                } else {
                    TLog.i("ToSdk", "ToBaseAdLoader", "onAdLoaded", "广告缓存起来", getRequestId());
                    CacheEntry<T> cacheEntry = new CacheEntry<>(data, adInfo);
                    cacheMap.put(cacheKey, cacheEntry);
                }
                // Runs after the cache put, so a deferred loader for the same key can pick up the
                // just-cached ad in checkLoadFromCache.
                checkLoadNext();
            }
        });
    }

    /**
     * 生成 cacheKey
     */
    private String buildCacheKey(String itemType, String displayText) {
        return getAdType() + "#" + itemType + "#" + displayText;
    }

    /**
     * 从缓存加载
     */
    private boolean checkLoadFromCache() {
        // Returns true for any valid entry, but only a non-preload with a listener consumes it.
        // The ad gets this request, the hook runs, the ad is delivered with fromCache true, and
        // this loader's key is removed so the ad is handed out once.
        CacheEntry<T> cacheEntry = findCache(request.currentItem);
        if (cacheEntry != null) {
            T ad = cacheEntry.getAd();
            if (!isPreload() && listener != null) {
                TLog.i("ToSdk", "ToBaseAdLoader", "checkLoadFromCache", "缓存回调", getRequestId());
                ad.setRequest(request);
                onCacheHit(ad);
                listener.onAdLoaded(ad, cacheEntry.adInfo, true);
                removeCache(cacheKey);
            }
            return true;
        }
        return false;
    }

    /**
     * 查找可用的缓存
     */
    private CacheEntry<T> findCache(AdConfigEntry item) {
        // A null item, such as an unset current item, never matches.
        if (item == null) {
            return null;
        }
        String itemType = item.getItemType();
        String displayText = item.getDisplayText();
        // Example: ad type r, item type a and display text 7 give the key r#a#7; a null part
        // becomes the text null in the key.
        String key = this.buildCacheKey(itemType, displayText);
        CacheEntry<T> cacheEntry = cacheMap.get(key);
        TLog.i("ToSdk", "ToBaseAdLoader", "getValidCache", "缓存里是否有值", cacheEntry != null, displayText);
        if (cacheEntry != null) {
            // getValidCache evicts the entry when its soft reference was cleared or the ad reports
            // itself invalid, so only a usable ad is returned.
            T ad = getValidCache(key);
            TLog.i("ToSdk", "ToBaseAdLoader", "getValidCache", "缓存是否存在有效广告", ad != null, displayText);
            if (ad != null) {
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * 获取有效的缓存值
     */
    private T getValidCache(String cacheKey) {
        CacheEntry<T> cacheEntry = cacheMap.get(cacheKey);
        if (cacheEntry != null) {
            T ad = cacheEntry.getAd();
            if (ad == null || !ad.isValid()) {
                cacheMap.remove(cacheKey);
                return null;
            }
            return ad;
        }
        return null;
    }

    /**
     * 移除缓存
     */
    private void removeCache(String cacheKey) {
        if (cacheMap.containsKey(cacheKey)) {
            cacheMap.remove(cacheKey);
        }
    }

    /**
     * Hook run before a cached ad is delivered; it does nothing by default.
     */
    protected void onCacheHit(T adData) {

    }

    /**
     * Called to restart the whole flow after the request's current item changed, either on a queue
     * hit or after an error.
     */
    protected abstract void loadAd(Context context, AdRequest request, AdLoadListener<T> listener);

    /**
     * Implementations start the platform request and report its progress through the given
     * listener.
     */
    protected abstract void loadFromSource(AdLoadListener<T> listener);

    private void pushLoader(BaseAdLoader adLoader) {
        TLog.i("ToSdk", "ToBaseAdLoader", "addAdLoader", adLoader == null, getRequestId());
        if (adLoader == null) {
            return;
        }
        // Soft references let a deferred loader be reclaimed under memory pressure; popLoader then
        // yields null and that loader never resumes.
        loaderStack.add(new SoftReference<>(adLoader));
    }

    private BaseAdLoader popLoader() {
        if (loaderStack.isEmpty()) {
            return null;
        }
        // Stack order means the most recently deferred loader resumes first.
        SoftReference<BaseAdLoader> reference = loaderStack.pop();
        if (reference != null) {
            BaseAdLoader loader = reference.get();
            TLog.i("ToSdk", "ToBaseAdLoader", "popAdLoadListener", "reference.get() == null", loader == null, getRequestId());
            return loader;
        }
        return null;
    }

    /**
     * The source ad id doubles as the request id and as the placement id passed to the ad SDK
     * constructors.
     */
    public String getRequestId() {
        return this.request == null ? null : this.request.getItemSourceAdId();
    }

    /**
     * Each of these getters returns null instead of throwing when request is null.
     */
    public String getSceneId() {
        return this.request == null ? null : this.request.getSceneId();
    }

    public String getTraceId() {
        return this.request == null ? null : this.request.getTraceId();
    }

    public String getAdType() {
        return this.request == null ? null : this.request.getAdType();
    }

    public String getUseScene() {
        return this.request == null ? null : this.request.getUseScene();
    }

    public boolean isPreload() {
        // Preload mode follows the request's preload flag.
        return this.request != null && this.request.isPreload();
    }

    private void checkLoadNext() {
        // 如果 loaderStack 里有数据则继续加载
        BaseAdLoader adLoader = popLoader();
        // Only one loader is popped per completion, and a cleared reference uses up that turn. The
        // resumed loader runs load() from the start, cache check included.
        if (adLoader != null) {
            TLog.i("ToSdk", "ToBaseAdLoader", "checkToLoadNext", getRequestId());
            adLoader.load();
        }
    }

    /**
     * Builds the common dot fields; when request is null, neither id field is set.
     */
    private ToSdkAdDot.Builder createDotBuilder(String action) {
        ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                .adAction(action)
                .adType(getAdType())
                .adTraceId(getTraceId())
                .adSceneId(getSceneId())
                .adUseScene(getUseScene());

        // 设置广告源广告id
        if (request != null) {
            // 按请求类型上传广告平台广告位id或广告源广告位id
            if (request.isBannerType()) {
                builder.adPlatformAdId(getRequestId());
            } else {
                builder.adSourceAdId(getRequestId());
            }
        }
        return builder;
    }

    /**
     * 广告加载时间
     */
    public void reportLoadTime() {
        ToSdkAdDot.Builder builder = createReport("9000000039");
        long time = 0;
        // A zero start means no request was recorded since the last report, so 0 is sent. For
        // example, a request at 1000 ms and a load at 1450 ms report 450, and the reset makes a
        // second call report 0.
        if (loadStartTime != 0) {
            time = (System.currentTimeMillis() - loadStartTime);
            loadStartTime = 0;
        }
        builder.adLoadingTime(time);
        sendReport(builder);
    }

    /**
     * 广告加载失败
     */
    public void reportError(ToAdError error) {
        ToSdkAdDot.Builder builder = createReport("9000000040");
        if (error != null) {
            // Source errors carry only their code, in the source field. Other errors send their
            // code as the platform code and their detail code as the source code. A null error
            // sends the dot with no codes.
            if (error.getErrorType() == ToAdError.TYPE_SOURCE) {
                builder.adSourceErrorCode(error.getErrorCode());
            } else {
                builder.adPlatformErrorCode(error.getErrorCode());
                builder.adSourceErrorCode(error.getDetailCode());
            }
        }
        sendReport(builder);
    }

    private ToSdkAdDot.Builder createReport(String action) {
        ToSdkAdDot.Builder builder = createDotBuilder(action);
        // Subclasses add their source fields to every dot built here.
        fillSource(builder);
        return builder;
    }

    protected void reportEvent(String action) {
        ToSdkAdDot.Builder builder = createReport(action);
        sendReport(builder);
    }

    private void sendReport(ToSdkAdDot.Builder builder) {
        // 执行打点上报
        AdDotReporter.report(builder.build());
    }

    protected abstract void fillSource(ToSdkAdDot.Builder builder);

}
