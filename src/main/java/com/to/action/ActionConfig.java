/*
 * Holds attribution settings that are built once through the nested Builder: callers chain
 * Builder.create(), the setters and build(), and the private constructor copies each builder field
 * into the public fields. actionType selects the mode (1 API, 2 SDK, anything else none), channel
 * applies in every mode, and the remaining id and secret pairs belong to the individual SDK
 * integrations. toString renders the config as report text and lists the per-SDK fields only in
 * SDK mode.
 */
package com.to.action;

public final class ActionConfig {
    /**
     * 归因类型: 1 使用API归因，2 使用SDK归因，其他不使用归因
     */
    public int actionType;
    /**
     * 渠道号
     */
    public String channel;

    /**
     * 拼多多参数
     */
    public String pddAppId;
    public String pddAppSecret;

    /**
     * Jrtt参数
     */
    public String jrttAppId;

    /**
     * GDT广点通参数
     */
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;

    /**
     * KShou参数
     */
    public String kshouAppId;
    public String kshouAppName;

    /**
     * Mutable staging object; each setter returns this so calls chain, and build() can be called
     * more than once, each time producing a new ActionConfig from the current values.
     */
    public static class Builder {
        public int actionType;
        private String pddAppId;
        private String pddAppSecret;
        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId, gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;

        /**
         * Private, so instances come only from create().
         */
        private Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Sets both pdd values together; build() does not check them, and it is PddActionSdk.init
         * that rejects either one being empty.
         */
        public Builder pddApp(String appId, String appSecret) {
            this.pddAppId = appId;
            this.pddAppSecret = appSecret;
            return this;
        }

        public Builder jrttAppId(String appId) {
            this.jrttAppId = appId;
            return this;
        }

        public Builder gdtUserAction(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        public Builder kshouApp(String appId, String appName) {
            this.kshouAppId = appId;
            this.kshouAppName = appName;
            return this;
        }

        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }

    @Override
    public String toString() {
        // The label starts as the no-attribution text, so any actionType other than 1 or 2 (for
        // example 0) is reported as unused.
        String type = "未使用归因";
        if (actionType == 1) {
            type = "API归因";
        } else if (actionType == 2) {
            type = "SDK归因";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("actionType:[" + actionType + "(" + type + ")" + "]");
        builder.append("\n");
        builder.append("channel:[" + channel + "]");
        // Credential fields are appended only in SDK mode; for example actionType 1 with channel
        // "c" yields just two lines, actionType:[1(API归因)] and channel:[c]. Unset values print as
        // null.
        if (actionType == 2) {
            builder.append("\njrttAppId:[" + jrttAppId + "]");
            builder.append("\ngdtUserActionSetId:[" + gdtUserActionSetId + "]");
            builder.append("\ngdtAppSecretKey:[" + gdtAppSecretKey + "]");
            builder.append("\nkshouAppId:[" + kshouAppId + "]");
            builder.append("\nkshouAppName:[" + kshouAppName + "]");
            builder.append("\npddAppId:[" + pddAppId + "]");
            builder.append("\npddAppSecret:[" + pddAppSecret + "]");
        }
        return builder.toString();
    }

    /**
     * Copies field by field; a field added to Builder must also be copied here, or it stays null
     * or 0 on the built config.
     */
    private ActionConfig(Builder builder) {
        this.actionType = builder.actionType;
        this.channel = builder.channel;
        this.jrttAppId = builder.jrttAppId;
        this.gdtUserActionSetId = builder.gdtUserActionSetId;
        this.gdtAppSecretKey = builder.gdtAppSecretKey;
        this.kshouAppId = builder.kshouAppId;
        this.kshouAppName = builder.kshouAppName;
        this.pddAppId = builder.pddAppId;
        this.pddAppSecret = builder.pddAppSecret;
    }
}
