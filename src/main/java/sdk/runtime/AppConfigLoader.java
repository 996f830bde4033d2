/*
 * Loads app-wide configuration. loadAppConfig first restores the last saved JSON from
 * "sp_name_tosdk", so appConfig is usable at once, then requests a fresh copy. A parsable response
 * replaces appConfig, is persisted as raw text and supplies the two keys held by InstallTimer.
 * Both outcomes set configLoaded and call ConfigReadyNotifier.onConfigReady, but only success runs
 * the WeChat check and the suspension-dialog hooks. fetchExtraConfig separately passes fetched
 * user info to UserInfoManager.
 */
package sdk.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.to.base.network2.AppConfigInfo;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.SysUserInfo;

import app.check.WeChatChecker;
import sdk.internal.core.AppContext;
import sdk.internal.core.feature.startup.ConfigReadyNotifier;
import sdk.internal.core.user.UserInfoManager;

public class AppConfigLoader {

    /**
     * Null until a cached or fetched config parses; SuspensionHelper reads it to decide on the
     * dialog.
     */
    public static AppConfigInfo appConfig;
    /**
     * True once the request has finished either way, so it does not mean appConfig is set.
     */
    public static boolean configLoaded;

    public static void loadAppConfig(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        String cachedJson = prefs.getString("sp_key_app_config_info", null);
        if (!TextUtils.isEmpty(cachedJson)) {
            appConfig = AppConfigInfo.parse(cachedJson);
        }
        SdkApi.fetchPayAppConfigInfo(new HttpCallback2<String>() {
            public void onSuccess(int code, String responseBody) {
                AppConfigInfo info = AppConfigInfo.parse(responseBody);
                // An unparsable body keeps the previous config and saved JSON, yet the steps after
                // this block still run.
                if (info != null) {
                    InstallTimer.cachedPrimaryKey = info.getPrimaryKey();
                    InstallTimer.cachedSecondaryKey = info.getSecondaryKey();
                    appConfig = info;
                    prefs.edit().putString("sp_key_app_config_info", responseBody).apply();
                }
                // The WeChat check reads the appId and secret this config just set.
                WeChatChecker.check();
                configLoaded = true;
                SuspensionHelper.showSuspensionDialog();
                SuspensionHelper.registerLifecycle(AppContext.getApplication());
                ConfigReadyNotifier.onConfigReady();
            }

            public void onFailure(int code, String message) {
                configLoaded = true;
                ConfigReadyNotifier.onConfigReady();
            }
        });
    }

    public static void fetchExtraConfig() {
        SdkApi.fetchSysUserInfo(new HttpCallback2<String>() {
            public void onSuccess(int code, String responseBody) {
                SysUserInfo info = SysUserInfo.parse(responseBody);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
            }

            // A failure leaves the current user info unchanged.
            public void onFailure(int code, String message) {
            }
        });
    }
}
