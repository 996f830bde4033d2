/*
 * Fetches the legacy client config over the network for an abTest value, parses it, and caches the
 * raw JSON in SharedPrefs. Parsing produces an AppConfig and also writes static splash-timeout and
 * double-splash fields. init replays the cached JSON so the getters have values before any fetch.
 * loadConfig replaces those values when a response parses, and only then stores the response. All
 * state is static, so every getter reads whatever the latest successful parse wrote. Before any
 * parse, getConfig, getHookConfig and getFilterConfig return null, and the splash getters return
 * 0, false and null.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.data.config.DoubleSplashConfig;

/**
 * 旧版客户端配置（getPayOldClientConfig，带 abTest），提供广告开关、hook、过滤、开屏超时与双开屏配置。
 * JSON keys (switches 0/1): adEnabled, splashEnabled, splashIntervalSeconds, splashTimeout, receiveTips, carouselTips, rewardVideoHook, filterConfig, doubleSplashEnabled, doubleSplashConfig{firstDayEnabled, otherDayEnabled, showLimit}
 */
public class AdConfigManager {

    private static final String TAG = "AdConfigManager";
    private static final String SP_NAME = "sp_name_tosdk_old_config";
    private static final String SP_KEY_CONFIG = "sp_key_old_client_config";

    /**
     * Latest parsed config; stays null until a cached or fetched JSON string parses.
     */
    private static AppConfig sConfig;
    /**
     * Remembered for refresh; refresh before any loadConfig passes null here.
     */
    private static String sAbTest;
    private static int sSplashTimeout;
    private static boolean sDoubleSplashEnabled;
    private static DoubleSplashConfig sDoubleSplashConfig;

    public interface ConfigCallback {
        void onConfigSuccess(AppConfig appConfig);

        void onConfigFailure();
    }

    /**
     * 读取上次缓存的配置
     */
    public static void init() {
        String json = SharedPrefs.getInstance(SP_NAME).getString(SP_KEY_CONFIG);
        // A missing or empty cache skips parsing. The parse result is ignored because parse itself
        // stores everything in the static fields.
        if (!TextUtils.isEmpty(json)) {
            parse(json);
        }
    }

    public static void loadConfig(String abTest, final ConfigCallback callback) {
        // Stored before the request, so refresh reuses this abTest even if this fetch fails.
        sAbTest = abTest;
        SdkApi.fetchPayOldClientConfig(abTest, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // A successful parse has already replaced the static values before either callback
                // runs.
                AppConfig config = parse(response);
                TLog.d("ToSdk", TAG, "loadConfig", config != null);
                if (config == null) {
                    if (callback != null) {
                        callback.onConfigFailure();
                    }
                    return;
                }
                // The cache is written only after a successful parse, so an unparsable response
                // never overwrites the last good cache.
                SharedPrefs.getInstance(SP_NAME).putString(SP_KEY_CONFIG, response);
                if (callback != null) {
                    callback.onConfigSuccess(config);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TLog.d("ToSdk", TAG, "loadConfig", "onFailure", code, msg);
                if (callback != null) {
                    callback.onConfigFailure();
                }
            }
        });
    }

    /**
     * 用上次的 abTest 重新拉取
     */
    public static void refresh(ConfigCallback callback) {
        loadConfig(sAbTest, callback);
    }

    private static AppConfig parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            AppConfig config = new AppConfig();
            // adEnabled defaults to on when the key is absent, while every other switch defaults
            // to 0. For example, {"splashEnabled":1} gives adEnabled true, splashEnabled true and
            // splashIntervalSeconds 0.
            config.adEnabled = obj.optInt("adEnabled", 1) == 1;
            config.splashEnabled = obj.optInt("splashEnabled") == 1;
            config.splashIntervalSeconds = obj.optLong("splashIntervalSeconds");
            config.receiveTips = obj.optString("receiveTips");
            config.carouselTips = obj.optString("carouselTips");
            config.rewardVideoHook = HookConfig.parse(obj.optString("rewardVideoHook"));
            config.filterConfig = FilterConfig.parse(obj.optString("filterConfig"));
            // Splash timeout and double-splash values live in static fields rather than in
            // AppConfig.
            sSplashTimeout = obj.optInt("splashTimeout");
            sDoubleSplashEnabled = obj.optInt("doubleSplashEnabled") == 1;
            JSONObject doubleSplash = obj.optJSONObject("doubleSplashConfig");
            // If the doubleSplashConfig object is absent, null is stored, clearing any earlier
            // value rather than keeping it.
            DoubleSplashConfig doubleSplashConfig = null;
            if (doubleSplash != null) {
                doubleSplashConfig = new DoubleSplashConfig();
                doubleSplashConfig.firstDayEnabled = doubleSplash.optInt("firstDayEnabled") == 1;
                doubleSplashConfig.otherDayEnabled = doubleSplash.optInt("otherDayEnabled") == 1;
                doubleSplashConfig.showLimit = doubleSplash.optInt("showLimit");
            }
            sDoubleSplashConfig = doubleSplashConfig;
            sConfig = config;
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AppConfig getConfig() {
        return sConfig;
    }

    /**
     * 广告总开关关闭时跳过广告（激励视频、插屏直接返回占位广告）
     */
    public static boolean isSkipAd() {
        // With no config loaded this returns false, so ads are skipped only after a parse where
        // adEnabled was present and not 1. For example, adEnabled 0 returns true.
        return sConfig != null && !sConfig.adEnabled;
    }

    public static HookConfig getHookConfig() {
        return sConfig == null ? null : sConfig.rewardVideoHook;
    }

    public static FilterConfig getFilterConfig() {
        return sConfig == null ? null : sConfig.filterConfig;
    }

    /**
     * 开屏超时时长(ms)，0 表示使用默认值
     */
    public static int getSplashTimeout() {
        return sSplashTimeout;
    }

    public static boolean isDoubleSplashEnabled() {
        return sDoubleSplashEnabled;
    }

    public static DoubleSplashConfig getDoubleSplashConfig() {
        return sDoubleSplashConfig;
    }
}
