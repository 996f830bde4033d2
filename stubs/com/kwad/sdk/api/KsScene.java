// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsScene: only the members this project calls.
package com.kwad.sdk.api;

public class KsScene {

    private long posId;

    /** Read by the KsLoadManager stand-in. */
    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
