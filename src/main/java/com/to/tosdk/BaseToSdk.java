/*
 * Static bootstrap for the SDK, split into two phases. initBase sets up the app context, server
 * choice, logging, channel, OAID and activity lifecycle tracking. initAfterAgreed then starts
 * reporting, ad, config, promotion, withdraw, statement and analytics modules. It relies on state
 * set by initBase, such as the AppContext that recordAppVersionCode reads. In debug mode, stored
 * preferences can override the server type, the log switch and the channel.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lib.sensors.SensorsTracker;
import com.to.action.ActionConfig;
import com.to.action.ToActionManager;
import com.to.ad.ToAdManager;
import com.to.base.common.AppInfoUtils;
import com.to.base.common.AppInitializer;
import com.to.base.common.LogHelper;
import com.to.base.common.MachineUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.base.network2.DotData;
import com.to.base.network2.HttpCallback2;
import com.to.base.network2.HttpRequester;
import com.to.base.network2.SdkApi;
import com.to.tosdk.debuginfo.DebugInfo;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.tosdk.statement.ToAppStatementHelper;
import com.to.umeng.ToUmengHelper;
import com.to.umeng.UMAgent;
import com.to.umeng.UMEventConst;
import com.to.withdraw.ToWithdrawManager;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.base.core.AppContext;
import sdk.base.core.account.AccountManager;
import app.check.CheckPrinter;
import app.config.AdConfigManager;
import app.config.AppConfig;
import app.config.timer.ConfigUpdateTimer;
import sdk.runtime.AppConfigLoader;
import sdk.runtime.HeartBeat;
import sdk.runtime.InstallTimer;
import sdk.runtime.LocationHelper;

public class BaseToSdk {
    /**
     * Fire-and-forget upload; both callbacks ignore the result.
     */
    private static void doCommonUserInfo() {
        SdkApi.uploadCommonUserInfo(new HttpCallback2<String>() {
            @Override
            public void onSuccess(int resultCode, String data) {
            }

            @Override
            public void onFailure(int resultCode, String msg) {
            }
        });
    }

    private static void getInitInfo(String appKey) {
        // An empty user id is sent when AccountManager has no user info yet.
        SdkApi.fetchInitInfo(appKey, AccountManager.getInstance().getUserInfo() != null ? AccountManager.getInstance().getUserInfo().getUserId() : "", new HttpCallback2<String>() {
            @Override
            public void onSuccess(int resultCode, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Any value other than 1, including a missing key (optInt gives 0), marks an
                    // existing user; the flag is kept globally on HttpRequester.
                    HttpRequester.isNewUser = jsonObject.optInt("isNewUser") == 1;
                    int userOnlineTime = jsonObject.optInt("userOnlineTime");
                    // The first-init event goes out only for new users, while the login-day event
                    // below is sent on every parsed reply.
                    if (HttpRequester.isNewUser){
                        uploadSdkFirstInit();
                    }
                    // The heartbeat starts only after a successful reply whose body parses; a
                    // failure or bad JSON leaves it unstarted.
                    HeartBeat.getInstance().start(userOnlineTime);
                    sumLoginDays();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int resultCode, String msg) {
            }
        });
    }

    private static void initAction(Application application, ToSdkConfig config){
        TLog.i("ToSdk", "initAction", config.actionType);
        // An actionType of 0 or less skips building the config, but onEventStartApp is still sent
        // below.
        if (config.actionType > 0) {
            String mainChannel = ToChannelHelper.getMainChannel(application);
            ActionConfig actionConfig = ActionConfig.Builder.create()
                    .actionType(config.actionType)
                    .channel(mainChannel)
                    .jrttAppId(config.jrttAppId)
                    .gdtUserAction(config.gdtUserActionSetId, config.gdtAppSecretKey)
                    .kshouApp(config.kshouAppId, config.kshouAppName)
                    .pddApp(config.pddAppId, config.pddAppSecret)
                    .build();
            ToActionManager.getInstance().setConfig(actionConfig);
        }
        ToActionManager.getInstance().onEventStartApp();
    }

    public static void initAfterAgreed(Application application, ToSdkConfig config) {
        doCommonUserInfo(); // 用户通用信息上报
        getInitInfo(config.appKey); // 初始化接口数据请求
        initToAdManager(); // ToAdManager 广告SDK相关的初始化
        initOldConfig(config.abTestConfig); // 初始化config(旧版)配置信息
        initConfigUpdateTimer(); // 初始化可更新配置定时器
        initAction(application, config); // 初始化 Action推广
        LocationHelper.getInstance().requestLocation();

        // FlavorConfig returns true here, so the withdraw module is always initialised.
        if (new FlavorConfig().isUseWithdrawModule()) {
            initToWithdraw(config);
        }
        initAppStatementUrl(config.userAgreementUrl, config.privacyPolicyUrl); // 初始化声明详情链接地址
        initAppStatementRes(config.appStatementDialogRes, config.appStatementRetainDialogRes); // 初始化声明弹框资源
        initToponSDK(application, config.toponAppId, config.toponAppKey); // 初始化广告聚合平台SDK
        initUMSDK(application, config.umengAppKey);
        // 记录 应用版本信息 (友盟初始化之后，升级事件才能上报)
        recordAppVersionCode();
        // Sensors tracking is opt-in through config.initSensors.
        if (config.initSensors){
            initSensors(application, config.appKey, config.useTestServer);
        }
        ToSdkFlavor.init();
    }
    private static void initAppCfgInfo(Context context){
        AppConfigLoader.loadAppConfig(context);
    }
    private static void initAppStatementRes(int userAgreementRes, int retainStatementRes){
        // Non-positive resource ids leave whatever layouts ToAppStatementHelper already holds.
        if (userAgreementRes > 0) {
            ToAppStatementHelper.appStatementLayout = userAgreementRes;
        }
        if (retainStatementRes > 0) {
            ToAppStatementHelper.retainStatementLayout = retainStatementRes;
        }
    }
    private static void initAppStatementUrl(String userAgreementUrl, String privacyPolicyUrl){
        // A null or empty URL leaves the existing helper value untouched.
        if (!TextUtils.isEmpty(userAgreementUrl)) {
            ToAppStatementHelper.userAgreementUrl = userAgreementUrl;
        }
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            ToAppStatementHelper.privacyPolicyUrl = privacyPolicyUrl;
        }
    }

    public static void initBase(Application application, ToSdkConfig config) {
        TLog.i("ToSdk", "initBase");
        AppContext.getInstance().init(application); // 初始化 AppContext
        // Zero and null mean "no override"; outside debug mode they stay that way.
        int debugServerType = 0;
        int debugLogType = 0;
        String debugChannel = null;
        if (MachineUtils.isDebugMode(application)) {
            debugServerType = SharedPrefs.getPrefs("sp_name_debug").getInt("sp_key_debug_server_type", 0);
            debugLogType = SharedPrefs.getPrefs("sp_name_debug").getInt("sp_key_debug_log_type", 0);
            debugChannel = SharedPrefs.getPrefs("sp_name_debug").getString("sp_key_debug_channel");
        }
        // 调试设置未指定服务器时：测试服为 1，否则为 3
        int serverType;
        // Example: debug prefs hold 2, so serverType is 2 regardless of useTestServer; with no
        // override and useTestServer false, serverType is 3.
        if (debugServerType > 0) {
            serverType = debugServerType;
        } else if (config.useTestServer) {
            serverType = 1;
        } else {
            serverType = 3;
        }
        // debugLogType 1 forces logs on, any other positive value forces them off, and 0 defers to
        // config.logEnable.
        TLog.setIsShowLog(debugLogType > 0 ? debugLogType == 1 : config.logEnable);
        String appKey = config.appKey;
        // LogHelper depends on config.logEnable alone, so a debug override of the log switch does
        // not change it.
        if (config.logEnable){
            LogHelper.getInstance(application).init();
        }
        AppInitializer.init(application);
        InstallTimer.init(config);
        AccountManager.getInstance().setAppKey(appKey);
        registerActivityLifecycleCallbacks(application);
        // 初始化渠道信息
        ToChannelHelper.init();
        String channel;
        // Channel priority is the debug override, then config.customChannel, then the main
        // channel; either override is also written into ToChannelReader, so later getChannel calls
        // return it.
        if (!TextUtils.isEmpty(debugChannel)) {
            channel = debugChannel;
            ToChannelReader.setChannel(channel);
        } else if (!TextUtils.isEmpty(config.customChannel)) {
            channel = config.customChannel;
            ToChannelReader.setChannel(channel);
        } else {
            channel = ToChannelHelper.getMainChannel(application);
        }
        // Runs after the channel is settled because the chosen channel is passed in here.
        SdkApi.initSdk(appKey, serverType, channel);
        // 获取 OAID
        initOaid(application);
        if (config.internalSplashAdEnable){
            // 应用内开屏广告初始化
            SplashAdHelper.init(application);
        }
        initAppCfgInfo(application);
        // 检查器打印
        CheckPrinter.print(new DebugInfo(appKey));
    }


    private static void initConfigUpdateTimer() {
        ConfigUpdateTimer.getInstance().startUpdateTimer();
    }

    private static void initOaid(Application application) {
        ToOaidHelper.getOaid(application, new ToOaidHelper.GetOaidCallback() {
            @Override
            public void onGetOaid(String oaid) {
                SdkApi.setOaid(oaid);
            }
        });
    }

    private static void initOldConfig(String abTestConfig) {
        AdConfigManager.init();
        AdConfigManager.loadConfig(abTestConfig, new AdConfigManager.ConfigCallback() {
            @Override
            public void onConfigSuccess(AppConfig appConfig) {

            }

            @Override
            public void onConfigFailure() {

            }
        });
    }

    private static void initSensors(Application application, String appKey, boolean useTestServer){
        SensorsTracker.getInstance().init(application, appKey, ToSdkHelper.getToSdkVersionCode(), useTestServer);
    }

    private static void initToAdManager() {
        ToAdManager.getInstance().init();
    }

    private static void initToWithdraw(ToSdkConfig config) {
        ToWithdrawManager.getInstance().init(config.coinText, config.coinIconRes, config.exchangeRate);
    }

    private static void initToponSDK(Application application, String toponAppId, String toponAppKey) {
        TLog.i("ToSdk", "initToponSDK", toponAppId, toponAppKey);
        // Both id and key must be non-empty; otherwise ATSDK is skipped and only a log line is
        // written.
        if (!TextUtils.isEmpty(toponAppId) && !TextUtils.isEmpty(toponAppKey)) {
            ATSDK.init(application, toponAppId, toponAppKey);
            if (MachineUtils.isDebugMode(application)) {
                ATSDK.setNetworkLogDebug(true);
                ATSDK.integrationChecking(application);
            }
            // From API 28, WebView data directories cannot be shared between processes of one app,
            // so a non-main process gets its own suffix, the process name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    String processName = Application.getProcessName();
                    String packageName = application.getPackageName();
                    if (!packageName.equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
            TLog.i("ToSdk", "initToponSDK DONE!");
        } else {
            TLog.i("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
        }
    }

    private static void initUMSDK(Application application, String appKey) {
        TLog.i("ToSdk", "UMAgent", "initUMSDK", appKey);
        if (TextUtils.isEmpty(appKey)) {
            TLog.i("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        String channel = ToChannelHelper.getMainChannel(application);
        ToUmengHelper.init(application, appKey, channel);
    }

    private static void recordAppVersionCode() {
        // getVersionCode reads through AppContext, which initBase set up.
        int curVersionCode = AppInfoUtils.getVersionCode(AppContext.getInstance().getContext());
        SharedPrefs prefs = SharedPrefs.getPrefs("sp_name_sdk");
        int lastVersionCode = prefs.getInt("sp_key_app_version_code");
        // The upgrade event fires only when a positive earlier code was stored, so a first run
        // just saves the current code. Example: stored 5 and current 6 saves 6 and reports 5 to 6.
        if (lastVersionCode != curVersionCode) {
            prefs.putInt("sp_key_app_version_code", curVersionCode);
            if (lastVersionCode > 0) {
                UMAgent.eventId(UMEventConst.INFO_APP_UPGRADE).map("lastVersion", String.valueOf(lastVersionCode)).map("curVersion", String.valueOf(curVersionCode)).upload();
            }
        }
    }

    private static void registerActivityLifecycleCallbacks(Application application) {
        // Created, started, stopped and destroyed events are forwarded to AppContext.
        // onAppBackground is called on every stop, whichever activity stops.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                AppContext.getInstance().activityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppContext.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppContext.getInstance().activityStopped(activity);
                AppContext.getInstance().onAppBackground();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppContext.getInstance().activityDestroyed(activity);
            }
        });
    }

    private static void sumLoginDays(){
        // The event id is a fixed string; the empty first argument and null callback mean no
        // result is handled.
        SdkApi.submitDotAction("",new DotData.Builder().eventId("1000000043").build(),null);
    }

    private static void uploadSdkFirstInit() {
        SdkApi.submitDotAction("",new DotData.Builder().eventId("1000000038").build(),null);
    }
}
