// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.SdkConfig: only the members this project calls.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
