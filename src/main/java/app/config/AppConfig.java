/*
 * Mutable holder for the SDK's settings: feature switches, timeout and retry numbers, channel and
 * tip texts, and nested objects such as the hook, filter, cache and WeChat settings. It has no
 * logic or constructor, so any field left unset stays false, 0 or null, and callers must
 * null-check the nested objects before use.
 */
package app.config;

import com.to.base.network2.NetworkClient;

public class AppConfig {

    public boolean offlineEnabled;
    public boolean reportEnabled;
    public boolean loggingEnabled;
    public boolean preloadEnabled;
    public boolean pauseEnabled;
    public boolean debugMode;
    public boolean testMode;
    public int timeoutMillis;
    public int retryCount;
    public NetworkClient networkClient;
    public String channelId;
    public SectionConfig sectionConfig;
    public AdSource adSource;
    public HookConfig rewardVideoHook;
    public CacheConfig cacheConfig;
    public FilterConfig filterConfig;
    public WeChatConfig weChatConfig;
    public boolean splashEnabled;
    public boolean bannerEnabled;
    public boolean interstitialEnabled;
    public boolean nativeEnabled;
    public boolean rewardEnabled;
    public boolean videoEnabled;
    public boolean adEnabled;
    public SdkConfig sdkConfig;
    public GeneralSettings settings;
    public AppInfo appInfo;
    public AdConfig adConfig;
    public long splashIntervalSeconds;
    public String receiveTips;
    public String carouselTips;
}
