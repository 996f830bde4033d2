/*
 * Plain settings holder with public mutable fields and no behaviour; whoever receives the instance
 * reads the fields directly.
 */
package com.to.tosdk;

/**
 * SDK 初始化配置，由 Application 创建后传给 BaseToSdk.initBase / initAfterAgreed。
 */
public class ToSdkConfig {
    public String appKey;
    public String customChannel;
    public String abTestConfig;
    public boolean logEnable;
    public boolean useTestServer;
    public boolean internalSplashAdEnable;
    public boolean initSensors;

    /**
     * 归因类型: 1 使用API归因，2 使用SDK归因，其他不使用归因
     */
    public int actionType;
    public String jrttAppId;
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;
    public String kshouAppId;
    public String kshouAppName;
    public String pddAppId;
    public String pddAppSecret;

    /**
     * 提现模块: 金币名称、图标和兑换比例（多少金币兑换1元）
     */
    public String coinText;
    public int coinIconRes = -1;
    /**
     * The default of 10000 means, per the note above, that 10000 coins make 1 yuan, so 2500 coins
     * would be 0.25 yuan.
     */
    public float exchangeRate = 10000;

    /**
     * 用户协议、隐私政策链接和声明弹框布局
     */
    public String userAgreementUrl;
    public String privacyPolicyUrl;
    public int appStatementDialogRes;
    public int appStatementRetainDialogRes;

    public String toponAppId;
    public String toponAppKey;
    public String umengAppKey;
}
