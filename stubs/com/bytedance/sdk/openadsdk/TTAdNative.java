// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTAdNative: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

/** Every load answers later on the main thread: one ad for a code id, onError for an empty one. */
public class TTAdNative {

    private static final int NO_CODE_ID = 40006;
    private static final String NO_CODE_ID_MSG = "code id is empty";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * In this stub only an empty code id fails and exactly one ad always comes back, while the
     * real SDK loads ads over the network and can fail for other reasons or return several.
     */
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        AdStub.load(hasCodeId(adSlot),
                () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, adSlot.getCodeId()))),
                () -> listener.onError(NO_CODE_ID, NO_CODE_ID_MSG));
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        AdStub.load(hasCodeId(adSlot), () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.getCodeId()));
            listener.onFullScreenVideoCached();
        }, () -> listener.onError(NO_CODE_ID, NO_CODE_ID_MSG));
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Pangle interstitial ");
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Pangle native ");
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "Pangle draw video ");
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final String label) {
        AdStub.load(hasCodeId(adSlot),
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, label + adSlot.getCodeId()))),
                () -> listener.onError(NO_CODE_ID, NO_CODE_ID_MSG));
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        AdStub.load(hasCodeId(adSlot), () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getCodeId()));
            listener.onRewardVideoCached();
        }, () -> listener.onError(NO_CODE_ID, NO_CODE_ID_MSG));
    }

    /**
     * The timeout is ignored and onTimeout is never called in this stub, while the real SDK calls
     * onTimeout when loading takes longer than the timeout.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        AdStub.load(hasCodeId(adSlot),
                () -> listener.onSplashAdLoad(new TTSplashAd(context, adSlot.getCodeId())),
                () -> listener.onError(NO_CODE_ID, NO_CODE_ID_MSG));
    }

    private static boolean hasCodeId(AdSlot adSlot) {
        return !TextUtils.isEmpty(adSlot.getCodeId());
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
