// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsLoadManager: only the members this project calls.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

/** Every load answers later on the main thread: one ad for a position id, onError for none (0). */
public class KsLoadManager {

    private static final int NO_POS_ID = 40001;
    private static final String NO_POS_ID_MSG = "posId is empty";

    KsLoadManager() {
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        AdStub.load(scene.getPosId() > 0, () -> {
            // In this stub adNum is ignored and one ad is always reported, while the real SDK
            // loads over the network and can fail for other reasons.
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene.getPosId())));
        }, () -> listener.onError(NO_POS_ID, NO_POS_ID_MSG));
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        AdStub.load(scene.getPosId() > 0, () -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.getPosId())));
        }, () -> listener.onError(NO_POS_ID, NO_POS_ID_MSG));
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        AdStub.load(scene.getPosId() > 0, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
        }, () -> listener.onError(NO_POS_ID, NO_POS_ID_MSG));
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        AdStub.load(scene.getPosId() > 0,
                () -> listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd(scene.getPosId()))),
                () -> listener.onError(NO_POS_ID, NO_POS_ID_MSG));
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
