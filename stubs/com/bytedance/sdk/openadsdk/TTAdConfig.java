// Stand-in for Pangle (穿山甲) SDK class com.bytedance.sdk.openadsdk.TTAdConfig: only the members this project calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        /**
         * Every setter drops its value and build gives an empty config in this stub, unlike the
         * SDK, which keeps these settings for init.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
